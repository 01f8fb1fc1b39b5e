package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * Wrapper around {@link ViewGroupOverlay} which exposes the API as {@link ViewOverlayOps}.
 */
class ViewGroupOverlayWrapper implements ViewOverlayOps {

    private final ViewGroupOverlay overlay;

    ViewGroupOverlayWrapper(ViewGroup group) {
        overlay = group.getOverlay();
    }

    @Override
    public void add(View view) {
        overlay.add(view);
    }

    @Override
    public void remove(View view) {
        overlay.remove(view);
    }

}
