/*
 * Confirms a product removal. On click it hands its two stored values to the dialog's
 * RemoveConfirmListener and then dismisses the dialog, so the listener runs while the dialog is
 * still showing.
 */
package app.ui;

import android.view.View;

final class RemoveYesClickListener implements View.OnClickListener {
    private RemoveProductDialog dialog;
    private int primaryValue;
    private int secondaryValue;

    RemoveYesClickListener(RemoveProductDialog dialog, int primaryValue, int secondaryValue) {
        this.dialog = dialog;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public final void onClick(View view) {
        dialog.listener.onDialogYesClick(primaryValue, secondaryValue);
        dialog.dismiss();
    }
}
