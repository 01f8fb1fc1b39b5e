/*
 * Click listener that has no effect on the dialog. FilterDialog attaches it to a view only to make
 * that view clickable.
 */
package app.ui;

import android.view.View;

final class FilterNoOpClickListener implements View.OnClickListener {
	private static int sequence = 1;
	private static int lastSequence;

	FilterNoOpClickListener() {

	}

	@Override
	public final void onClick(View v) {
		sequence = (lastSequence + 35) % 128;
		if ((lastSequence + 35) % 2 == 0) {
			int length = ((Object[]) null).length;
		}
	}

}
