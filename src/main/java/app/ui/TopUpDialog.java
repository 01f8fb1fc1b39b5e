/*
 * Asks for a final confirmation in a full-screen prompt whose text and button labels are set here.
 * The dialog cannot be cancelled, so it closes only through its two buttons. Pay reports
 * onDialogTopUpConfirm(0) and cancel reports onDialogTopUpCancel, each after dismissing the
 * dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velnefen.urbanabeta.R;

/**
 * The last step before a parking is paid: confirm pays (with no extra top-up, 0), cancel stops.
 */
public final class TopUpDialog extends Dialog {

    public interface Listener {
        void onDialogTopUpConfirm(double topUp);

        void onDialogTopUpCancel();
    }

    public TopUpDialog(Context context, final Listener listener) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and touches outside are ignored, so the user has to answer with one of the
        // two buttons.
        setCancelable(false);
        setContentView(R.layout.alert_prompt);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((android.widget.TextView) findViewById(R.id.prompt_text)).setText(R.string.parking_confirm_payment);
        ((android.widget.Button) findViewById(R.id.btnRefresh)).setText(R.string.parking_pay);
        ((android.widget.Button) findViewById(R.id.btnRefreshBack)).setText(R.string.cancel);
        findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // No amount is asked for here, so the confirm path always passes 0.
                listener.onDialogTopUpConfirm(0);
            }
        });
        findViewById(R.id.btnRefreshBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onDialogTopUpCancel();
            }
        });
    }
}
