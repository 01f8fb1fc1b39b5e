/*
 * Posts a MonetaRegisterRequest encrypted, since UrlAddUpdateCategory is among the ids
 * deserializeResource encrypts. The listener gets the parsed Response, or null on failure.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MonetaRegisterRequest;
import com.velnefen.urbanabeta.responses.Response;

/**
 * Registers or removes the phone number.
 */
public class MonetaRegisterTask extends DialogCallbacks<MonetaRegisterRequest, Response> {

    public MonetaRegisterTask(Context context, MonetaRegisterRequest request, DialogListener<Response> listener) {
        super(context, MonetaRegisterTask.class.getSimpleName(), request, listener, Response.class, R.string.UrlAddUpdateCategory);
    }
}
