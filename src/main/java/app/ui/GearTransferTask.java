/*
 * Posts a GearTransferSSRequest encrypted, since UrlAddCardLike is one of the ids
 * deserializeResource encrypts. The listener gets the parsed GearTransferSSResponse, or null on
 * any failure.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.GearTransferSSRequest;
import com.velnefen.urbanabeta.responses.GearTransferSSResponse;

/**
 * Moves credit to the watch.
 */
public class GearTransferTask extends DialogCallbacks<GearTransferSSRequest, GearTransferSSResponse> {

    public GearTransferTask(Context context, GearTransferSSRequest request, DialogListener<GearTransferSSResponse> listener) {
        super(context, GearTransferTask.class.getSimpleName(), request, listener, GearTransferSSResponse.class, R.string.UrlAddCardLike);
    }
}
