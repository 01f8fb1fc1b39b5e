package app.ui;

import android.view.View;

/**
 * Shared API interface to manipulate overlays.
 */
interface ViewOverlayOps {

    void remove(View view);

    void add(View view);

}
