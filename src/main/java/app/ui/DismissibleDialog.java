/*
 * A full-screen dialog with no title and a transparent background that lists active parkings in a
 * RecyclerView through ActiveParkingAdapter. Pressing confirm_btn or action_done dismisses it, and
 * so does cancelling it, because the cancel listener calls dismiss.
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

import androidx.recyclerview.widget.RecyclerView;

public final class DismissibleDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    private static int sEpochIndex = 0;
    private static int sEpoch = 1;

    public DismissibleDialog(Context context) {
        super(context);
        Window window = getWindow();
        // The transparent background lets the layout draw its own frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setContentView(R.layout.dismis_dlg_contents);
        // After the content is set, the window is stretched to match the parent in both directions
        // instead of using the dialog's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((RecyclerView) findViewById(R.id.recycler)).setAdapter(new ActiveParkingAdapter(context));
        // The anonymous listener reaches the dialog through self.
        final DismissibleDialog self = this;
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            private static int sEpochIndex = 0;
            private static int sEpoch = 1;

            @Override
            public final void onClick(View view) {
                int i = sEpochIndex + 87;
                sEpoch = i % 128;
                if ((i % 2 == 0 ? 0 : 1) != 1) {
                    self.dismiss();
                    try {
                        int quotient = 86 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                self.dismiss();
            }
        });
        // Cancelling is routed to onCancel, which calls dismiss.
        setOnCancelListener(this);
        // The dialog itself handles clicks on action_done.
        findViewById(R.id.action_done).setOnClickListener(this);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int i = sEpochIndex + 69;
        sEpoch = i % 128;
        if ((i % 2 == 0 ? '-' : 'A') == '-') {
            dismiss();
            try {
                ((DismissibleDialog) null).hashCode();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
        int i = sEpochIndex + 65;
        sEpoch = i % 128;
        int i2 = i % 2;
        dismiss();
        i = sEpochIndex + 125;
        sEpoch = i % 128;
        if (i % 2 == 0) {
            try {
                ((DismissibleDialog) null).hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
