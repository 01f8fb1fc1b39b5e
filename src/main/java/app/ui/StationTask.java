package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.StationRequest;
import com.velnefen.urbanabeta.responses.StationResponse;

/**
 * Station request task. The class's simple name goes to the base, so renaming the class changes
 * it.
 */
public class StationTask extends DialogCallbacks<StationRequest, StationResponse> {

    public StationTask(Context context, StationRequest request, DialogListener<StationResponse> dialogListener) {
        super(context, StationTask.class.getSimpleName(), request, dialogListener, StationResponse.class, R.string.UrlStation);
    }
}
