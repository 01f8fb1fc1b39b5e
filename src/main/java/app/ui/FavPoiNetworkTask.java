/*
 * Posts a ToogleFavPOIRequest as plain JSON to the URL in UrlToggleFavPoi. The listener gets the
 * parsed ToogleFavPOIResponse, or null on any failure, under the name FavPoiNetworkTask.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.ToogleFavPOIRequest;
import com.velnefen.urbanabeta.responses.ToogleFavPOIResponse;

/**
 * Adds or removes a favourite point.
 */
public class FavPoiNetworkTask extends DialogCallbacks<ToogleFavPOIRequest, ToogleFavPOIResponse> {

    public FavPoiNetworkTask(Context context, ToogleFavPOIRequest request, DialogListener<ToogleFavPOIResponse> listener) {
        super(context, FavPoiNetworkTask.class.getSimpleName(), request, listener, ToogleFavPOIResponse.class, R.string.UrlToggleFavPoi);
    }
}
