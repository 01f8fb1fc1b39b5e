/*
 * Shows a full-screen prompt dialog with no title that the user cannot cancel, built from the
 * alert_prompt layout, and reports button presses to a PromptListener. The btnRefreshBack button
 * uses this class's own onClick, which calls onConfirm. The btnRefresh button gets an inner
 * listener that calls onDismiss. Both button paths then dismiss the dialog, while the static
 * counters change on each click or cancel.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class PromptDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    // Branch counters; the faulting branches below are never reached.
    private static int flowSeed = 1;
    private static int flowState;

    /**
     * Package-private so the inner button listener can reach it through the captured dialog
     * reference; both click paths call it without a null check, so it must be non-null.
     */
    PromptListener listener;

    public interface PromptListener {
        void onConfirm();
        void onDismiss();
    }
    public PromptDialog(Context context, PromptListener listener) {
        super(context);
        this.listener = listener;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps no longer cancel, so onCancel runs only when cancel() is
        // called directly.
        setCancelable(false);
        setContentView(R.layout.alert_prompt);

        // Set after the content so the window fills the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.btnRefreshBack).setOnClickListener(this);
        final PromptDialog dialog = this;
        findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
            private static int flowState = 1;
            private static int flowSeed = 0;

            @Override
            public final void onClick(View view) {
                // This flowSeed is only read, so i2 is 73, which is odd, and i3 stays 53, sending
                // control to the first branch.
                int i = flowSeed;
                int i2 = i + 73;
                flowState = i2 % 128;
                boolean z = i2 % 2 == 0;
                int i3 = 53;
                if (z) {
                    i3 = 21;
                }
                if (i3 != 21) {
                    dialog.listener.onDismiss();
                    dialog.dismiss();
                } else {
                    dialog.listener.onDismiss();
                    dialog.dismiss();
                    i3 = ((Object[]) null).length;
                }
                // i4 is 0 + 7 = 7, which is odd, so the even check is false.
                int i4 = flowSeed + 7;
                flowState = i4 % 128;
                if (i4 % 2 == 0) {
                    try {
                        int i5 = 69 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            }
        });
        setOnCancelListener(this);
    }
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // flowSeed stays odd, starting at 1, and onClick maps odd to odd. So i is even, z is false
        // and the else branch just dismisses.
        int i = flowSeed + 21;
        flowState = i % 128;
        boolean z = i % 2 != 0;
        int i2 = 24;
        if (!(!z)) {
            dismiss();
            i2 = ((PromptDialog) null).hashCode();
        } else {
            dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
        // From flowSeed 1, flowState becomes 112, and then flowSeed becomes 219 % 128 = 91.
        int i = flowSeed + 111;
        flowState = i % 128;
        listener.onConfirm();
        dismiss();
        int i2 = flowState + 107;
        flowSeed = i2 % 128;
        int i3 = i2 % 2;
    }
}
