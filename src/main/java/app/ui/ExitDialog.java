/*
 * Shows a full-screen dialog with no title on a transparent background, with two buttons. Yes
 * dismisses it and then calls exitToHome; no only dismisses it. The dialog stays cancelable by
 * default, so back also closes it without calling the listener.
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
 * Asks whether to leave the app; yes hands over to the listener, no closes the dialog.
 */
public final class ExitDialog extends Dialog {

    public interface ExitDialogListener {
        void exitToHome();
    }

    public ExitDialog(Context context, final ExitDialogListener listener) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        // Fills the screen with the window; since the background above is transparent, only the
        // layout's own drawing shows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.btnExitYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Runs after dismiss, so the dialog is already closed when the listener starts
                // leaving.
                listener.exitToHome();
            }
        });
        findViewById(R.id.btnExitNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
