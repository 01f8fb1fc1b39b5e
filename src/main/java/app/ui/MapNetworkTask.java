/*
 * Posts a MapRequest as plain JSON to the URL in UrlMap. The listener gets the parsed
 * SearchPOIResponse, or null on any failure.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MapRequest;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;

/**
 * Points inside the map's visible bounds.
 */
public class MapNetworkTask extends DialogCallbacks<MapRequest, SearchPOIResponse> {

    public MapNetworkTask(Context context, MapRequest request, DialogListener<SearchPOIResponse> listener) {
        super(context, MapNetworkTask.class.getSimpleName(), request, listener, SearchPOIResponse.class, R.string.UrlMap);
    }
}
