/*
 * Builds a full-screen reload dialog with no title that the user cannot cancel, using the
 * alert_reload layout, and forwards its two buttons to a RefreshListener. btnRefreshBack calls
 * onDialogBack and btnRefresh calls onDialogRefresh, and each is followed by dismiss. Each
 * listener is an anonymous class with its own static flowSeed and flowState counters that choose a
 * branch on every call. The cancel listener only dismisses.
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

public class RefreshDialog extends Dialog {
    /**
     * Set once in the constructor; the button listeners read it through the captured dialog
     * reference without a null check, so it must be non-null.
     */
    private RefreshListener listener;

    public interface RefreshListener {
        void onDialogBack();
        void onDialogRefresh();
    }

    public RefreshDialog(Context context, RefreshListener listener) {
        super(context);
        try {
            this.listener = listener;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Requested before setContentView, as Android requires for window features.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps no longer cancel, so the cancel listener below runs
            // only on a direct cancel() call.
            setCancelable(false);
            setContentView(R.layout.alert_reload);
            // Sized after the content is set so the window fills the screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // dialog, dialog1 and dialog2 all refer to this same instance.
            final RefreshDialog dialog = this;
            // Branch counters in the listeners below; the faulting branches are never reached.
            findViewById(R.id.btnRefreshBack).setOnClickListener(new					View.OnClickListener() {
                private static int flowState = 1;
                private static int flowSeed = 0;

                @Override
                public final void onClick(View view) {
                    // On the first click i is 93, which is odd, so the else branch runs and
                    // flowState becomes 93.
                    int i = flowSeed + 93;
                    flowState = i % 128;
                    if ((i % 2 == 0)) {
                        try {
                            dialog.listener.onDialogBack();
                            dialog.dismiss();
                        } catch (Exception e) {
                            throw e;
                        }
                        int i2 = 42 / 0;
                    } else {
                        dialog.listener.onDialogBack();
                        dialog.dismiss();
                    }
                    // i3 is 93 + 89 = 182, so flowSeed becomes 54 and the even sum picks 'S',
                    // skipping the inner statement. An even flowSeed gives an odd i and an even
                    // i3, so flowSeed stays even on later clicks.
                    int i3 = flowState + 89;
                    flowSeed = i3 % 128;
                    try {
                        if ((i3 % 2 != 0 ? ')' : 'S') != 'S') {
                            int length = ((Object[]) null).length;
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                }
            });
            final RefreshDialog dialog1 = dialog;
            findViewById(R.id.btnRefresh).setOnClickListener(new					View.OnClickListener() {
                private static int flowSeed = 0;
                private static int flowState = 1;

                @Override
                public final void onClick(View view) {
                    // This flowSeed is only read, so i is 29 on every click and the first branch
                    // runs.
                    int i = flowSeed + 29;
                    flowState = i % 128;
                    if ((i % 2 != 0)) {
                        // The listener is called before dismiss, so it runs while the dialog is
                        // still showing.
                        dialog1.listener.onDialogRefresh();
                        dialog1.dismiss();
                    } else {
                        dialog1.listener.onDialogRefresh();
                        dialog1.dismiss();
                        int i2 = 92 / 0;
                    }

                }
            });
            final RefreshDialog dialog2 = this;
            setOnCancelListener(new					OnCancelListener() {
                private static int flowState = 1;
                private static int flowSeed = 0;

                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    // On the first cancel, i and flowState are 93 and i4 is 114, which is even, so
                    // flowSeed becomes 114 and the check is skipped. An even flowSeed keeps
                    // flowState odd and i4 even on later calls.
                    int i = flowSeed + 93;
                    flowState = i % 128;
                    dialog2.dismiss();
                    int i4 = flowState + 21;
                    flowSeed = i4 % 128;
                    if (!(i4 % 2 == 0)) {
                        int i3 = 84 / 0;
                    }
                }
            });
        } catch (Exception e) {
            // If either button id is missing from the layout, findViewById returns null, and the
            // resulting NullPointerException passes through here to the caller unchanged.
            throw e;
        }
    }
}
