/*
 * Subclasses DialogCallbacks for a StationRequest and GarageDetailsResponse, handing the parent
 * constructor its simple class name, the listener, GarageDetailsResponse.class and the
 * R.string.UrlGarageDetails string id.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.StationRequest;
import com.velnefen.urbanabeta.responses.GarageDetailsResponse;

public class GarageDetailsTask extends DialogCallbacks<StationRequest, GarageDetailsResponse> {

    public GarageDetailsTask(Context context, StationRequest request, DialogListener<GarageDetailsResponse> dialogListener) {
        super(context, GarageDetailsTask.class.getSimpleName(), request, dialogListener, GarageDetailsResponse.class, R.string.UrlGarageDetails);
    }
}
