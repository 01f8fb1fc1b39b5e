/*
 * Hands DialogCallbacks a SearchPOIRequest, the SearchPOIResponse class for the answer, the
 * address resource R.string.UrlSearchPoi and its class's simple name as a tag.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.SearchPOIRequest;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;

/**
 * Search of points.
 */
public class SearchPoiTask extends DialogCallbacks<SearchPOIRequest, SearchPOIResponse> {

    public SearchPoiTask(Context context, SearchPOIRequest request, DialogListener<SearchPOIResponse> listener) {
        super(context, SearchPoiTask.class.getSimpleName(), request, listener, SearchPOIResponse.class, R.string.UrlSearchPoi);
    }
}
