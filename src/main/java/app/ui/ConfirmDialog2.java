/*
 * Shows a full-screen dialog with no title on a transparent background. Its title and text are
 * chosen by success, and OK reports that same success value back to the listener.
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
 * The outcome of a payment: success or failure; OK hands that outcome to the listener.
 */
public final class ConfirmDialog2 extends Dialog {

    public interface ConfirmDialogListener {
        void onDialogOK(boolean result);
    }

    public ConfirmDialog2(Context context, final ConfirmDialogListener listener, final boolean success) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView adds content, so this line has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do nothing, so the user leaves the dialog through OK, which calls
        // the listener.
        setCancelable(false);
        setContentView(R.layout.confirm);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.confirm_title)).setText(success ? R.string.payment_success_title : R.string.payment_failed_title);
        ((TextView) findViewById(R.id.confirm_content)).setText(success ? R.string.payment_success : R.string.payment_failed);
        findViewById(R.id.confirm_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the listener runs, so whatever the listener opens next does not
                // appear under this dialog.
                dismiss();
                listener.onDialogOK(success);
            }
        });
    }
}
