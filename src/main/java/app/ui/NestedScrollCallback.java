/*
 * Extends the nested-scrolling parent contract with calls that a scrolling child makes on it. Each
 * call receives the target view that is scrolling, and the pre-scroll, start and stop calls also
 * carry a type argument.
 */
package app.ui;

import android.view.View;

import androidx.core.view.NestedScrollingParent;

public interface NestedScrollCallback extends NestedScrollingParent {
    void dispatchNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void dispatchNestedScroll(View target, int consumedXOffset, int consumedYOffset);

    void dispatchNestedScrollUnconsumed(View target, int consumedDxOffset, int consumedDyOffset, int scrollXOffset, int scrollYOffset, int width);

    boolean startNestedScroll(View target, View child, int axes, int type);

    void stopNestedScroll(View target, int type);
}
