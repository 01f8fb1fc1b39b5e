/*
 * Holds fixed arrays of Android framework attribute ids for transition and animator settings, with
 * one array per group.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.annotation.SuppressLint;

/**
 * SuppressLint silences the lint warning about attribute constants newer than the app's minimum
 * API level.
 */
@SuppressLint("InlinedApi")
final class TransitionAttrs {

    static final int[] animatorAttrs = new int[] {
            android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startDelay,
            android.R.attr.matchOrder
    };

    static final int[] resizeClipAttrs = new int[] {
            android.R.attr.resizeClip
    };

    static final int[] transitionVisibilityModeAttrs = new int[]{
            android.R.attr.transitionVisibilityMode
    };
    static final int[] fadingModeAttrs = new int[]{
            android.R.attr.fadingMode
    };
    static final int[] transitionOrderingAttrs = new int[]{
            android.R.attr.transitionOrdering
    };
}
