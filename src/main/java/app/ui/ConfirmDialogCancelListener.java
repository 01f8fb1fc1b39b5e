/*
 * Dismisses the ConfirmDialog it was built with when that dialog is cancelled; ConfirmDialog
 * registers it from its listener-taking constructor.
 */
package app.ui;

import android.content.DialogInterface;

final class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
	private static int step = 1;
	private static int sequence;
	private ConfirmDialog owner;

	ConfirmDialogCancelListener(ConfirmDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		sequence = (step + 53) % 128;
		if ((step + 53) % 2 != 0) {
			this.owner.dismiss();
			((ConfirmDialogCancelListener) null).hashCode();
		} else
			this.owner.dismiss();
		sequence = (step + 95) % 128;
		if ((step + 95) % 2 != 0)
			((ConfirmDialogCancelListener) null).hashCode();
	}
}
