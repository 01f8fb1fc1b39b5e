/*
 * Hands DialogCallbacks a StationsOnRouteRequest, the StationsOnRouteResponse class for the
 * answer, the address resource R.string.UrlStationsOnRoute and its class's simple name as a tag.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.StationsOnRouteRequest;
import com.velnefen.urbanabeta.responses.StationsOnRouteResponse;

/**
 * The stations of a route.
 */
public class StationsOnRouteTask extends DialogCallbacks<StationsOnRouteRequest, StationsOnRouteResponse> {

    public StationsOnRouteTask(Context context, StationsOnRouteRequest request, DialogListener<StationsOnRouteResponse> listener) {
        super(context, StationsOnRouteTask.class.getSimpleName(), request, listener, StationsOnRouteResponse.class, R.string.UrlStationsOnRoute);
    }
}
