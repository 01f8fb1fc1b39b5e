/*
 * Click listener that flips the selection of the ToggleBackgroundView it was built with, via
 * ToggleBackgroundView.toggleSelected, on each click.
 */
package app.ui;

import android.view.View;

final class SelectOnClickListener implements View.OnClickListener {
	
    private ToggleBackgroundView toggleBackgroundView;
	
    private static int sTempIndex;

    private static int sSeedIndex = 1;

	SelectOnClickListener(ToggleBackgroundView toggleBackgroundView) {
        this.toggleBackgroundView = toggleBackgroundView;
	}

	@Override
	public final void onClick(View v) {
        // The parity of this class's own static counter picks a branch; both branches toggle the
        // view.
        int i = sSeedIndex + 85;
        sTempIndex = i % 128;
        if (i % 2 != 0) {
            ToggleBackgroundView.toggleSelected(this.toggleBackgroundView);
            ((SelectOnClickListener) null).superHashCode();
        } else {
            ToggleBackgroundView.toggleSelected(this.toggleBackgroundView);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
