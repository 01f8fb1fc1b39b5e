/*
 * Shows a full-screen, untitled dialog asking for a permission and reports the user's choice
 * through PermissionCallback. The constructor builds the whole view and wires the buttons. Each
 * action button calls one callback method and then dismisses. Cancelling and the close view
 * dismiss without calling either method.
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
import android.widget.TextView;

public final class PermissionDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    public interface PermissionCallback {
        void onAllow();

        void onDeny();
    }

    /**
     * Set once in the constructor and read by the two action button listeners.
     */
    PermissionCallback callback;

    public PermissionDialog(Context context, PermissionCallback callback) {
        super(context);
        this.callback = callback;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, because Android requires window features to be requested
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        setContentView(R.layout.dialog_red_confirm);
        // Applied after setContentView so the window fills the screen rather than wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.title)).setText("Dovoljenje aplikacije");
        ((TextView) findViewById(R.id.message)).setText("Aplikacija za svoje delovanje potrebuje dovoljenje za pridobivanje identifikacije naprave");

        findViewById(R.id.negativeAction).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                callback.onAllow();
                dismiss();
            }
        });
        findViewById(R.id.positiveAction).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                callback.onDeny();
                dismiss();
            }
        });

        setOnCancelListener(this);
        // An empty listener still makes the view clickable, so taps on it are consumed and do
        // nothing.
        findViewById(R.id.finger).setOnClickListener(new PermissionNoOpClickListener());
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dismiss();
    }

    @Override
    public final void onClick(View view) {
        dismiss();
    }
}
