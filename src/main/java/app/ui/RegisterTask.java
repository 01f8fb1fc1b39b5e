/*
 * Offers two constructors over the same DialogCallbacks base. A RegisterSSRequest goes with
 * RegisterSSResponse and the address resource R.string.UrlLogin, and a RegisterRequest goes with
 * RegisterResponse and R.string.UrlGetNotesDetails.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.RegisterRequest;
import com.velnefen.urbanabeta.requests.RegisterSSRequest;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.RegisterResponse;
import com.velnefen.urbanabeta.responses.RegisterSSResponse;
import com.velnefen.urbanabeta.responses.Response;

/**
 * Registration of the device (RegisterSSRequest) or of the watch (RegisterRequest).
 */
public class RegisterTask extends DialogCallbacks<Request, Response> {

    public RegisterTask(Context context, RegisterSSRequest request, DialogListener<RegisterSSResponse> listener) {
        // The raw casts let a listener and a class typed for one specific response pass where the
        // base expects plain Response; only these constructors keep the request, response class
        // and listener matched.
        super(context, RegisterTask.class.getSimpleName(), request, (DialogListener) listener, (Class) RegisterSSResponse.class, R.string.UrlLogin);
    }

    public RegisterTask(Context context, RegisterRequest request, DialogListener<RegisterResponse> listener) {
        super(context, RegisterTask.class.getSimpleName(), request, (DialogListener) listener, (Class) RegisterResponse.class, R.string.UrlGetNotesDetails);
    }
}
