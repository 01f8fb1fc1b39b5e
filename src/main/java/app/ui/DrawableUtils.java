package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Works around a drawable fault of one platform version.
 */
final class DrawableUtils {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private static final int[] EMPTY_STATE = {};

    /** API 21's VectorDrawable applies its tint only after a state change, so one is forced. */
    static void fixDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT == 21
                && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
            int[] state = drawable.getState();
            drawable.setState(state.length == 0 ? CHECKED_STATE : EMPTY_STATE);
            drawable.setState(state);
        }
    }
}
