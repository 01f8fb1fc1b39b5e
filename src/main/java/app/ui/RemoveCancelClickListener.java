/*
 * Dismisses the given remove-product dialog on click, without notifying its confirm listener.
 */
package app.ui;

import android.view.View;

final class RemoveCancelClickListener implements View.OnClickListener {
    private RemoveProductDialog dialog;

    RemoveCancelClickListener(RemoveProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
