/*
 * Grows a view's layout height from zero toward a target height while the animation runs.
 * ToggleListener sets the height to 0 and makes the view visible before starting it.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    private View view;
    private int targetHeight;
    private static int expandSeed = 0;
    private static int expandSeedIndex = 1;

    ExpandAnimation(View view, int height) {
        try {
            this.view = view;
            this.targetHeight = height;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        int newHeight;
        try {
            int i = expandSeed + 19;
            expandSeedIndex = i % 128;
            ViewGroup.LayoutParams params = this.view.getLayoutParams();
            // On the final frame the fixed height is replaced by wrap_content (-2), so later
            // changes to the content can still resize the view.
            if (f == 1.0f) {
                i = expandSeedIndex + 51;
                expandSeed = i % 128;
                newHeight = -2;
            } else {
                // The height grows linearly and is truncated. With targetHeight 300 and f 0.5, it
                // is 150.
                newHeight = (int) (((float) this.targetHeight) * f);
            }
            params.height = newHeight;
            // The new height only takes effect after the next layout pass.
            this.view.requestLayout();
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final boolean willChangeBounds() {
        int i = expandSeedIndex + 43;
        expandSeed = i % 128;
        i = expandSeedIndex + 33;
        expandSeed = i % 128;
        if ((i % 2 != 0 ? 16 : '7') != '7') {
            try {
                Object[] objArr = null;
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return true;
    }
}
