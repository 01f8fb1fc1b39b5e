/*
 * Empty click handler; attaching it makes a view absorb taps harmlessly.
 */
package app.ui;

import android.view.View;

final class TopUpCancelClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
