/*
 * Watches touch gestures through both the intercept and touch hooks, so it sees a gesture whether
 * a child page or the pager itself handles it. A press records its x position. A release on the
 * last page more than a quarter of the width to the left of that point calls the listener, and
 * normal paging still runs afterwards.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells its listener when the user swipes on past the last page.
 */
public class SwipeViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOut();
    }

    private OnSwipeOutListener swipeOutListener;
    private float downX;

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        swipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        checkSwipeOut(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        checkSwipeOut(event);
        return super.onTouchEvent(event);
    }

    private void checkSwipeOut(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeOutListener != null
                && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1
                && downX - event.getX() > getWidth() / 4f) {
            swipeOutListener.onSwipeOut();
        }
    }
}
