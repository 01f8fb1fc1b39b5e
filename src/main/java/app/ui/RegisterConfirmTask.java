package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MonetaRegisterConfirmRequest;
import com.velnefen.urbanabeta.responses.Response;

/**
 * Task for the register confirmation request.
 */
public class RegisterConfirmTask extends DialogCallbacks<MonetaRegisterConfirmRequest, Response> {

    /**
     * Constructs a new RegisterConfirmTask.
     *
     * @param context  the context
     * @param request  the register confirmation request
     * @param listener callback for the response
     */
    public RegisterConfirmTask(Context context,
                               MonetaRegisterConfirmRequest request,
                               DialogCallbacks.DialogListener<Response> listener) {
        // The name string comes from getSimpleName(), so renaming this class changes it.
        super(context,
                RegisterConfirmTask.class.getSimpleName(),
                request,
                listener,
                Response.class,
                R.string.UrlAddUpdateTag);
    }
}
