/*
 * Click handler that does nothing, so the tapped view consumes the click.
 */
package app.ui;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
    @Override public final void onClick(final View v) { }
}
