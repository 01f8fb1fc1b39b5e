/*
 * Forwards every touch on the view it is attached to into the owning ClearableEditText's
 * handleTouch, along with the InputMethodManager given at construction.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardDismissTouchListener implements View.OnTouchListener {
    private final InputMethodManager inputMethodManager;
    private final ClearableEditText owner;

    public KeyboardDismissTouchListener(ClearableEditText owner, InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Whatever the owner returns decides whether the touch is consumed.
        return owner.handleTouch(inputMethodManager, motionEvent);
    }
}
