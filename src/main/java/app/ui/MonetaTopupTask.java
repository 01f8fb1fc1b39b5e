/*
 * Posts a MonetaTopupSSRequest encrypted, since UrlAddViewPOI is among the ids deserializeResource
 * encrypts. The listener gets the parsed MonetaSSResponse, or null on failure.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MonetaTopupSSRequest;
import com.velnefen.urbanabeta.responses.MonetaSSResponse;

/**
 * Top-up through the mobile operator.
 */
public class MonetaTopupTask extends DialogCallbacks<MonetaTopupSSRequest, MonetaSSResponse> {

    public MonetaTopupTask(Context context, MonetaTopupSSRequest request, DialogListener<MonetaSSResponse> listener) {
        super(context, MonetaTopupTask.class.getSimpleName(), request, listener, MonetaSSResponse.class, R.string.UrlAddViewPOI);
    }
}
