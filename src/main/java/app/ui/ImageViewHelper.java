/*
 * Helper that an ImageView delegates to for loading a compat source drawable and tint from layout
 * attributes, and for tinting the image where the platform needs help. Tint set through the
 * setters is kept in a TintInfo and reapplied to the current drawable by applySupportTint after
 * every change or new image. A scratch TintInfo is reused when the view's own tint is copied onto
 * the drawable.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.widget.ImageViewCompat;

public class ImageViewHelper
{
    private final ImageView view;

    public ImageViewHelper(ImageView view) {
        this.view = view;
    }

    /**
     * When the view has no drawable yet, this loads the srcCompat resource, then applies tint and
     * tint mode only if the style defines them.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray ta = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs, R.styleable.AppCompatImageView, defStyleAttr, 0);
        try {
            Drawable drawable = view.getDrawable();
            if (drawable == null) {
                // -1 marks an absent resource id, so no drawable is loaded.
                int srcCompat = ta.getResourceId(1, -1);
                if (srcCompat != -1) {
                    drawable = AppCompatResources.getDrawable(view.getContext(), srcCompat);
                    if (drawable != null) {
                        view.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                // This runs on both an existing drawable and a newly loaded one.
                DrawableUtils.fixDrawable(drawable);
            }

            if (ta.hasValue(R.styleable.AppCompatImageView_tint)) {
                ImageViewCompat.setImageTintList(view, ta.getColorStateList(R.styleable.AppCompatImageView_tint));
            }
            if (ta.hasValue(R.styleable.AppCompatImageView_tintMode)) {
                // null is passed as the fallback mode for stored values that parseTintMode does
                // not recognise.
                ImageViewCompat.setImageTintMode(view, androidx.appcompat.widget.DrawableUtils.parseTintMode(ta.getInt(3, -1), null));
            }
        } finally {
            // The typed array is recycled even when a lookup throws.
            ta.recycle();
        }
    }

    /**
     * Resource id 0 clears the image; otherwise the compat-loaded drawable is set, and in both
     * cases tint is reapplied to the new image.
     */
    public void setImageResource(int resId) {
        if (resId != 0) {
            Drawable d = AppCompatResources.getDrawable(view.getContext(), resId);
            if (d != null) {
                DrawableUtils.fixDrawable(d);
            }
            view.setImageDrawable(d);
        } else {
            view.setImageDrawable(null);
        }

        applySupportTint();
    }

    /**
     * True below API 21, where RippleDrawable does not exist, or when the background is not a
     * ripple.
     */
    boolean hasNoRippleBackground() {
        Drawable d = view.getBackground();
        return Build.VERSION.SDK_INT < 21 || !(d instanceof RippleDrawable);
    }

    //region Support Tint
    private TintInfo imageTint;

    /**
     * Lazily creates the holder; mHasTintList marks the list as explicitly set even when tint is
     * null, and the drawable is retinted at once.
     */
    void setImageTintList(ColorStateList tint) {
        if (imageTint == null) {
            imageTint = new TintInfo();
        }
        imageTint.mTintList = tint;
        imageTint.mHasTintList = true;

        applySupportTint();
    }

    /**
     * Returns null when no image tint was ever set.
     */
    ColorStateList getImageTintList() {
        return imageTint != null ? imageTint.mTintList : null;
    }

    void setImageTintMode(PorterDuff.Mode tintMode) {
        if (imageTint == null) {
            imageTint = new TintInfo();
        }
        imageTint.mTintMode = tintMode;
        imageTint.mHasTintMode = true;

        applySupportTint();
    }

    PorterDuff.Mode getImageTintMode() {
        return imageTint != null ? imageTint.mTintMode : null;
    }

    /**
     * Applies the tint to the current image drawable: the view's own tint when
     * that applies, else the stored image tint, else the internal tint.
     */
    void applySupportTint() {
        Drawable d = view.getDrawable();
        if (d != null) {
            DrawableUtils.fixDrawable(d);
        }
        // Nothing is tinted when the view has no drawable.
        if (d != null) {
            // The view's own tint takes precedence only when support tint is needed; if it sets
            // nothing, the stored tints are tried next.
            if (needsSupportTint()) {
                if (applyFrameworkTint(d)) {
                    return;
                }
            }
            if (imageTint != null) {
                DrawableTintApplier.applyTint(d, imageTint, view.getDrawableState());
            } else if (internalTint != null) {
                DrawableTintApplier.applyTint(d, internalTint, view.getDrawableState());
            }
        }
    }

    /**
     * Above API 21 this depends on an internal tint being present; exactly API 21 always needs it;
     * below 21 never does.
     */
    private boolean needsSupportTint() {
        if (Build.VERSION.SDK_INT > 21) {
            return internalTint != null;
        } else if (Build.VERSION.SDK_INT == 21) {
            return true;
        }
        return false;
    }

    private boolean applyFrameworkTint(Drawable d) {
        if (tmpTint == null) {
            tmpTint = new TintInfo();
        }
        final TintInfo info = tmpTint;
        // The reused holder is cleared first so values from an earlier call cannot carry over into
        // this one.
        info.mTintList = null;
        info.mHasTintList = false;
        info.mTintMode = null;
        info.mHasTintMode = false;

        final ColorStateList iTint = ImageViewCompat.getImageTintList(view);
        if (iTint != null) {
            info.mHasTintList = true;
            info.mTintList = iTint;
        }

        final PorterDuff.Mode iTintMode = ImageViewCompat.getImageTintMode(view);
        if (iTintMode != null) {
            info.mHasTintMode = true;
            info.mTintMode = iTintMode;
        }

        // Returns false when the view reports neither a tint list nor a mode, letting the caller
        // fall back to the stored tints.
        if (info.mHasTintList || info.mHasTintMode) {
            DrawableTintApplier.applyTint(d, info, view.getDrawableState());
            return true;
        }
        return false;
    }

    private TintInfo internalTint;
    /**
     * Scratch holder reused by applyFrameworkTint to avoid allocating on every apply.
     */
    private TintInfo tmpTint;

    //endregion
}
