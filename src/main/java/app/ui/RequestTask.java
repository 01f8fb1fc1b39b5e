/*
 * Hands DialogCallbacks a Request, the GetBalanceResponse class for the answer, the address
 * resource R.string.UrlAddCardRate and its class's simple name as a tag.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.GetBalanceResponse;

/**
 * The balance of the account.
 */
public class RequestTask extends DialogCallbacks<Request, GetBalanceResponse> {

    public RequestTask(Context context, Request request, DialogListener<GetBalanceResponse> listener) {
        super(context, RequestTask.class.getSimpleName(), request, listener, GetBalanceResponse.class, R.string.UrlAddCardRate);
    }
}
