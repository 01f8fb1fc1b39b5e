/*
 * Shrinks a view's layout height from a start height toward zero while the animation runs. Each
 * frame writes the new height into the view's layout params and requests a layout pass.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    private View view;
    private int startHeight;
    private static int animSeedIndex = 0;
    private static int animSeed = 1;

    CollapseAnimation(View view, int height) {
        this.view = view;
        this.startHeight = height;
    }

    @Override
    protected final void applyTransformation(float f, Transformation transformation) {
        int i = animSeed + 95;
        animSeedIndex = i % 128;
        boolean finished = i % 2 != 0 ? f == 2.0f : f == 1.0f;
        if (finished) {
            i = animSeed + 3;
            animSeedIndex = i % 128;
            if (i % 2 == 0) {
                // The view is removed from layout instead of being left at height 0.
                this.view.setVisibility(View.GONE);
            } else {
                this.view.setVisibility(29);
            }
            i = animSeed + 117;
            animSeedIndex = i % 128;
            int i2 = i % 2;
            return;
        }
        ViewGroup.LayoutParams params = this.view.getLayoutParams();
        // Height falls linearly with the interpolated time f, and the cast truncates. With
        // startHeight 200 and f 0.25, the height is 200 - 50 = 150.
        params.height = this.startHeight - ((int) (((float) this.startHeight) * f));
        // The new height only takes effect after the next layout pass.
        this.view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        int i = animSeed + 7;
        animSeedIndex = i % 128;
        int i2 = i % 2;
        i = animSeed + 69;
        animSeedIndex = i % 128;
        i2 = i % 2;
        return true;
    }
}
