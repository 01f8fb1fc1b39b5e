/*
 * Click handler that closes the given receipt dialog whenever the view it is attached to is
 * tapped.
 */
package app.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    private ReceiptDialog receiptDialog;

    DismissClickListener(ReceiptDialog receiptDialog) {
        this.receiptDialog = receiptDialog;
    }

    @Override public final void onClick(final View v) { receiptDialog.dismiss(); }
}
