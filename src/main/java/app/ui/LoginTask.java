/*
 * Subclasses DialogCallbacks for a LoginRequest and LoginResponse, handing the parent constructor
 * its simple class name, the callback, LoginResponse.class and the R.string.UrlAddSavedEvent
 * string id.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.LoginRequest;
import com.velnefen.urbanabeta.responses.LoginResponse;

public class LoginTask extends DialogCallbacks<LoginRequest, LoginResponse> {

    public LoginTask(Context context, LoginRequest request, DialogListener<LoginResponse> callback) {
        super(context, LoginTask.class.getSimpleName(), request, callback, LoginResponse.class, R.string.UrlAddSavedEvent);
    }
}
