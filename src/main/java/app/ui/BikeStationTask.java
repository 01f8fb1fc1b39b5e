/*
 * Subclasses DialogCallbacks for a BikeStationRequest and BikeStationResponse, handing the parent
 * constructor its simple class name, the listener, BikeStationResponse.class and the
 * R.string.UrlBikeStation string id.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.BikeStationRequest;
import com.velnefen.urbanabeta.responses.BikeStationResponse;

public class BikeStationTask extends DialogCallbacks<BikeStationRequest, BikeStationResponse> {

    public BikeStationTask(Context context, BikeStationRequest request, DialogListener<BikeStationResponse> dialogListener) {
        super(context, BikeStationTask.class.getSimpleName(), request, dialogListener, BikeStationResponse.class, R.string.UrlBikeStation);
    }
}
