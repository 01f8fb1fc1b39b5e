/*
 * Posts a SearchPOIRequest as plain JSON to UrlFavouritePoi. The answer is read into a
 * SearchPOIResponse through the registered SearchPOIResponseDeserializer; the listener gets null
 * on failure.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.SearchPOIRequest;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;

/**
 * The user's favourite points.
 */
public class FavouritePoiTask extends DialogCallbacks<SearchPOIRequest, SearchPOIResponse> {

    public FavouritePoiTask(Context context, SearchPOIRequest request, DialogListener<SearchPOIResponse> listener) {
        super(context, FavouritePoiTask.class.getSimpleName(), request, listener, SearchPOIResponse.class, R.string.UrlFavouritePoi);
    }
}
