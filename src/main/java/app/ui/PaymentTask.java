/*
 * Hands DialogCallbacks a ParkingPaymentSSRequest, the ParkingPaymentSSResponse class for the
 * answer, the address resource R.string.UrlAnsweretoPendingQuestions and its class's simple name
 * as a tag.
 */
package app.ui;

import android.content.Context;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.ParkingPaymentSSRequest;
import com.velnefen.urbanabeta.responses.ParkingPaymentSSResponse;

/**
 * Parking payment.
 */
public class PaymentTask extends DialogCallbacks<ParkingPaymentSSRequest, ParkingPaymentSSResponse> {

    public PaymentTask(Context context, ParkingPaymentSSRequest request, DialogListener<ParkingPaymentSSResponse> listener) {
        super(context, PaymentTask.class.getSimpleName(), request, listener, ParkingPaymentSSResponse.class, R.string.UrlAnsweretoPendingQuestions);
    }
}
