package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.requests.BikeStationRequest;
import com.velnefen.urbanabeta.responses.BikeStationResponse;

/**
 * Bike station task. The simple class name and BikeStationResponse are passed to the base.
 */
public class BikeStationTask extends DialogCallbacks<BikeStationRequest, BikeStationResponse> {

    public BikeStationTask(Context context, BikeStationRequest parCacheRequest, DialogListener<BikeStationResponse> dialogListener) {
        super(context, BikeStationTask.class.getSimpleName(), parCacheRequest, dialogListener, BikeStationResponse.class, 2131755050);
    }
}
