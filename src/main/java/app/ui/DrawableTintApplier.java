package app.ui;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintInfo;

/**
 * Applies a tint record to a drawable as a colour filter for the given state.
 */
final class DrawableTintApplier {
    /** Without a tint list the filter is cleared; without a tint mode SRC_IN is used. */
    static void applyTint(Drawable drawable, TintInfo tint, int[] state) {
        if (!tint.mHasTintList || tint.mTintList == null) {
            drawable.clearColorFilter();
            return;
        }
        PorterDuff.Mode mode = tint.mHasTintMode && tint.mTintMode != null ? tint.mTintMode : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(new PorterDuffColorFilter(tint.mTintList.getColorForState(state, 0), mode));
    }
}
