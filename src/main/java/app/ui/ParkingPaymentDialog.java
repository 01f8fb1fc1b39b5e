/*
 * Builds a full-screen, untitled confirm dialog with a transparent background. Its text is filled
 * from a string resource with the zone, the duration from TimeUtils.formatDuration and the price
 * with two decimals in the default locale, so 90 minutes at 1.5 reads "1 h 30 min" and "1.50 €".
 * Only the yes button is wired: it closes the dialog and then reports true to the listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;

/**
 * Shows what a parking will cost: the zone, the duration and the price; OK goes on to the payment.
 */
public final class ParkingPaymentDialog extends Dialog {

    public interface PaymentListener {
        void onDialogOK(boolean confirmed);
    }

    public ParkingPaymentDialog(Context context, final PaymentListener listener, double price, int minutes, String zone) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature has to be dropped before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.confirm_title)).setText(R.string.parking_payment_title);
        ((TextView) findViewById(R.id.confirm_content)).setText(context.getString(R.string.parking_payment_text,
                zone, TimeUtils.formatDuration(minutes), String.format("%.2f €", price)));
        findViewById(R.id.confirm_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onDialogOK(true);
            }
        });
    }
}
