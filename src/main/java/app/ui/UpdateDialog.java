/*
 * Shows a full-screen update prompt that can only be closed through its two buttons. Each button
 * first dismisses the dialog and then calls the matching UpdateListener method, so the caller
 * decides what update and cancel actually do.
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
 * Tells the user that a newer version of the app is needed: update opens the store, cancel closes.
 */
public final class UpdateDialog extends Dialog {

    /**
     * The two outcomes of the prompt; each is called once, after the dialog has already been
     * dismissed.
     */
    public interface UpdateListener {
        void onUpdate();

        void onCancel();
    }

    public UpdateDialog(Context context, final UpdateListener listener) {
        super(context);
        // The transparent window background lets the layout draw its own frame; the title feature
        // must be requested before setContentView.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With back presses and outside touches ignored, the listener always gets exactly one of
        // its two calls.
        setCancelable(false);
        setContentView(R.layout.dialog_update);
        // Sizing the window after setContentView makes the dialog fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is already gone when the listener opens
                // another screen or finishes.
                dismiss();
                listener.onUpdate();
            }
        });
        findViewById(R.id.btnUpdateCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
