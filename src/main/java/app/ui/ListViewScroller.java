/*
 * Feeds androidx AutoScrollHelper's edge auto-scrolling for a ListView, and only vertically: the
 * helper asks whether the list can still move in a direction, then scrolls it by a pixel delta.
 */
package app.ui;

import android.widget.ListView;

import androidx.core.widget.AutoScrollHelper;
import androidx.core.widget.ListViewCompat;

public final class ListViewScroller extends AutoScrollHelper {
    private final ListView listView;

    public ListViewScroller(ListView v) {
        super(v);
        this.listView = v;
    }

    @Override
    public final void scrollTargetBy(int dx, int dy) {
        // The horizontal delta is ignored, and the vertical one goes to
        // ListViewCompat.scrollListBy.
        ListViewCompat.scrollListBy(this.listView, dy);
    }

    @Override
    public final boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public final boolean canTargetScrollVertically(int direction) {
        ListView v = this.listView;
        int itemCount = v.getCount();
        if (itemCount == 0) {
            return false;
        }

        int childCount = v.getChildCount();
        int firstPosition = v.getFirstVisiblePosition();
        // Adapter position just past the last attached child. Example: with 20 items, first
        // visible 5 and 10 children, this is 15, which is below 20, so scrolling down is possible;
        // with first visible 10 it is 20, and only a last child reaching past the list's bottom
        // allows it.
        int lastPosition = firstPosition + childCount;

        if (direction > 0) {
            // Check if we're already showing the entire range
            return (lastPosition < itemCount || v.getChildAt(childCount - 1).getBottom() > v.getHeight());
        } else if (direction < 0) {
            // Check if there are items before the first visible one or it is partially offscreen
            return (firstPosition > 0 || childCount > 0 && v.getChildAt(0).getTop() < 0);
        }
        return false;
    }
}
