package app.ui;

import android.content.Context;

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
        // The name string comes from getSimpleName(), so renaming this class changes it. The last
        // argument is a literal resource id and has to match the generated resources.
        super(context,
                RegisterConfirmTask.class.getSimpleName(),
                request,
                listener,
                Response.class,
                2131755060); // resource id
    }
}
