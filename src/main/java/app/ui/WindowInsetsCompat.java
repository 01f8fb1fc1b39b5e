/*
 * Wraps a platform WindowInsets object so callers can read and replace system window insets
 * without checking the SDK level. The object is held as Object and cast only inside SDK-guarded
 * branches; below API 20 the getters return 0 and replaceSystemWindowInsets returns null, and
 * below API 21 isConsumed returns false. wrap and unwrap both map null to null.
 */
package app.ui;

import android.os.Build;
import android.view.WindowInsets;

public class WindowInsetsCompat {
    private final Object insets;
    private WindowInsetsCompat(Object platformInsets) {
        this.insets = platformInsets;
    }

    public int getLeft() {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.insets).getSystemWindowInsetLeft();
        }
        return 0;
    }
    public int getTop() {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.insets).getSystemWindowInsetTop();
        }
        return 0;
    }
    public int getRight() {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.insets).getSystemWindowInsetRight();
        }
        return 0;
    }
    public int getBottom() {
        if (Build.VERSION.SDK_INT >= 20) {
            return ((WindowInsets)this.insets).getSystemWindowInsetBottom();
        }
        return 0;
    }

    public boolean isConsumed() {
        if (Build.VERSION.SDK_INT >= 21) {
            return ((WindowInsets)this.insets).isConsumed();
        }
        return false;
    }

    /**
     * Builds a new wrapper around the replaced insets and leaves this one as it is.
     */
    public WindowInsetsCompat replaceSystemWindowInsets(int l, int t, int r, int b) {
        if (Build.VERSION.SDK_INT >= 20) {
            return new WindowInsetsCompat(((WindowInsets)this.insets).replaceSystemWindowInsets(l, t, r, b));
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WindowInsetsCompat that = (WindowInsetsCompat) o;

        // Equality and hash delegate to the wrapped object, so wrappers around equal insets
        // compare equal.
        return insets == null ? that.insets == null : insets.equals(that.insets);

    }

    @Override
    public int hashCode() {
        return insets == null ? 0 : insets.hashCode();
    }

    static WindowInsetsCompat wrap(Object platformInsets) {
        return platformInsets == null ? null : new WindowInsetsCompat(platformInsets);
    }

    static Object unwrap(WindowInsetsCompat wrapper) {
        return wrapper == null ? null : wrapper.insets;
    }
}
