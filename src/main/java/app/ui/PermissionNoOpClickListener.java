/*
 * Swallows clicks: registering it makes a view clickable but inert.
 */
package app.ui;

import android.view.View;

final class PermissionNoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
