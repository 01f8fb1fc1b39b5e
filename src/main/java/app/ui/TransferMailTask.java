/*
 * Runs a TransferMailRequest as a DialogCallbacks task named after this class, posted to the
 * UrlRemoveSavedEvent address. The listener gets a Response, or null on any failure.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.TransferMailRequest;
import com.velnefen.urbanabeta.responses.Response;

/**
 * Sends the history by e-mail.
 */
public class TransferMailTask extends DialogCallbacks<TransferMailRequest, Response> {

    public TransferMailTask(Context context, TransferMailRequest request, DialogListener<Response> listener) {
        super(context, TransferMailTask.class.getSimpleName(), request, listener, Response.class, R.string.UrlRemoveSavedEvent);
    }
}
