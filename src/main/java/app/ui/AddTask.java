/*
 * Subclasses DialogCallbacks for a Request and AddResponse, handing the parent constructor its
 * simple class name, the listener, AddResponse.class and the R.string.UrlAdd string id.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.AddResponse;

public class AddTask extends DialogCallbacks<Request, AddResponse> {

    public AddTask(Context context, Request request, DialogListener<AddResponse> dialogListener) {
        super(context, AddTask.class.getSimpleName(), request, dialogListener, AddResponse.class, R.string.UrlAdd);
    }
}
