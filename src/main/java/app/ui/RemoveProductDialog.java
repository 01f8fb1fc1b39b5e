/*
 * Asks the user to confirm removing a product in a full-screen dialog. The confirm button's
 * listener holds the two int values given to the constructor. It passes them back unchanged to
 * RemoveConfirmListener, so the caller gets back the values it supplied. Cancelling, the close
 * view and the negative button only dismiss.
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

public final class RemoveProductDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Package-private so RemoveYesClickListener can reach it.
     */
    RemoveConfirmListener listener;

    public interface RemoveConfirmListener {
        void onDialogYesClick(int primaryValue, int secondaryValue);
    }

    public RemoveProductDialog(Context context, RemoveConfirmListener listener, int primaryValue, int secondaryValue) {
        super(context);
        this.listener = listener;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        setContentView(R.layout.dialog_red_confirm);
        // Set after the content view so the dialog fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.title)).setText("Odstranitev");
        ((TextView) findViewById(R.id.message)).setText("Ali ste prepri\u010dani, da \u017eelite odstraniti produkt?");
        findViewById(R.id.negativeAction).setOnClickListener(new RemoveCancelClickListener(this));
        findViewById(R.id.positiveAction).setOnClickListener(new RemoveYesClickListener(this, primaryValue, secondaryValue));
        // A back press cancels the dialog, which onCancel turns into a plain dismiss.
        setOnCancelListener(this);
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
