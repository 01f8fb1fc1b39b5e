/*
 * Subclasses DialogCallbacks for a HistoryRequest and HistoryResponse, handing the parent
 * constructor its simple class name, the listener, HistoryResponse.class and the
 * R.string.UrlAddCardView string id.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.HistoryRequest;
import com.velnefen.urbanabeta.responses.HistoryResponse;

public class HistoryTask extends DialogCallbacks<HistoryRequest, HistoryResponse> {

    public HistoryTask(Context context, HistoryRequest request, DialogListener<HistoryResponse> dialogListener) {
        super(context, HistoryTask.class.getSimpleName(), request, dialogListener, HistoryResponse.class, R.string.UrlAddCardView);
    }
}
