/*
 * Handles the filter dialog's confirm button by turning the checked radio button into a type
 * number, 1 to 5, and passing it to the dialog's listener before dismissing. With no listener it
 * only dismisses.
 */
package app.ui;

import android.view.View;

final class FilterConfirmClickListener implements View.OnClickListener {
	private static int sequence;
	private static int lastSequence = 1;
	private FilterDialog dialog;

	FilterConfirmClickListener(FilterDialog fd) {
		this.dialog = fd;
	}

	@Override
	public final void onClick(View v) {
		int step;
			step = lastSequence + 101;
			sequence = step % 128;
			if (step % 2 != 0) {
				((FilterConfirmClickListener) null).hashCode();
			}
			if (dialog.listener == null) {
				dialog.dismiss();
				return;
			}
			// Stays 0 when no button is checked, e.g. after FilterDialog was built with a type
			// outside 1..5 and the user picked nothing.
			int type = 0;
			// Checks run in order, so the first checked button wins: if radioTwo and radioFour
			// were both checked, type would be 2.
			if (dialog.radioOne.isChecked()) {
				type = 1;
			} else if (dialog.radioTwo.isChecked()) {
				type = 2;
			} else if (dialog.radioThree.isChecked()) {
				lastSequence = (sequence + 43) % 128;
				type = 3;
			} else if (dialog.radioFour.isChecked()) {
				type = 4;
				sequence = (lastSequence + 81) % 128;
			} else if (dialog.radioFive.isChecked()) {
				sequence = (lastSequence + 103) % 128;
				type = 5;
			}
			// Called before dismiss, so the listener runs while the dialog is still showing.
			dialog.listener.onFilterConfirm(type);
			sequence = (lastSequence + 33) % 128;
			dialog.dismiss();
	}

}
