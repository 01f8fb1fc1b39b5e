/*
 * Static pass-throughs to MotionEvent pointer queries, plus a test of an event's input source
 * against a bit mask.
 */
package app.ui;

import android.view.MotionEvent;

public final class MotionEventHelper {
    @Deprecated
    public static int getActionIndex(MotionEvent event) {
        return event.getActionIndex();
    }

    @Deprecated
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    @Deprecated
    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    @Deprecated
    public static float getX(MotionEvent event, int pointerId) {
        return event.getX(pointerId);
    }

    /**
     * True only when every bit of mask is set in the event's source. A combined mask needs all of
     * its bits, and a mask of 0 always passes.
     */
    public static boolean hasSource(MotionEvent event, int mask) {
        return (event.getSource() & mask) == mask;
    }
}
