/*
 * Posts a Request encrypted, since UrlAddUpdateUser is one of the ids deserializeResource
 * encrypts. The listener gets the parsed Response, or null on failure.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.Response;

/**
 * Sends the confirmation code by SMS again.
 */
public class MonetaResendTask extends DialogCallbacks<Request, Response> {

    public MonetaResendTask(Context context, Request request, DialogListener<Response> listener) {
        super(context, MonetaResendTask.class.getSimpleName(), request, listener, Response.class, R.string.UrlAddUpdateUser);
    }
}
