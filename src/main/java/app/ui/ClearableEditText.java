/*
 * A text field that shows a clear icon at its right end while it holds text and removes the icon
 * when it is empty. Each constructor loads the icon first, sets a regular-weight font from
 * TypefaceCache, and then calls init. init halves the icon's bounds, turns off long press, sets
 * the icon to match the current text, and installs a KeyboardDismissTouchListener built from this
 * view and the input method manager. handleTouch clears the text, hides the keyboard and drops
 * focus when a touch is released over the icon.
 */
package app.ui;

import android.widget.EditText;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public class ClearableEditText extends EditText {
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;
    /**
     * The same drawable is reused for the view's whole life; setCompoundDrawables draws it with
     * the bounds already set on it in init.
     */
    private final Drawable clearIcon;


    public void setCustomFont(Context ctx) {
        Typeface customFont;
        try {
            // If loading the font fails, the default typeface stays and the method returns without
            // error.
            customFont = TypefaceCache.getTypeface(ctx, "fonts/Geogtq-Rg.ttf");
        } catch (Exception e) {
            String message = e.getMessage();
            return;
        }
        int i = primaryCounter + 71;
        secondaryCounter = i % 128;
        int i2 = i % 2;
        int i3 = primaryCounter + 53;
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
        setTypeface(customFont);
        int i5 = secondaryCounter + 97;
        primaryCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    public final void updateClearIcon() {
        int i = primaryCounter + 109;
        secondaryCounter = i % 128;
        if (i % 2 == 0) {
            // Non-empty text puts the clear icon in the right slot, while the left, top and bottom
            // drawables are passed back unchanged.
            if (!getText().toString().equals("")) {
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.clearIcon, getCompoundDrawables()[3]);
                return;
            }
        } else {
            boolean z = getText().toString().equals("");
            int length = ((Object[]) null).length;
            if (!z) {
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.clearIcon, getCompoundDrawables()[3]);
                return;
            }
        }
        // Empty text removes only the right drawable.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        int i2 = secondaryCounter + 97;
        primaryCounter = i2 % 128;
        if (i2 % 2 == 0) {
            ((ClearableEditText) null).superHashCode();
        }
    }

    public ClearableEditText(final Context context) {
        super(context);
        // init reads this drawable to set its bounds, so it must be assigned before init runs.
        this.clearIcon = getResources().getDrawable(2131230905);
        setCustomFont(context);
        init(context);
    }

    public ClearableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.clearIcon = getResources().getDrawable(2131230905);
        // The styled attributes are obtained and recycled, but none of their values is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        setCustomFont(context);
        a.recycle();
        init(context);
    }

    public ClearableEditText(final Context context, final AttributeSet attrs, final int
            defStyle) {
        super(context, attrs, defStyle);
        this.clearIcon = getResources().getDrawable(2131230905);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        setCustomFont(context);
        a.recycle();
        init(context);
    }

    private void init(final Context ctx) {
        // Bounds are half the intrinsic size, so the icon is drawn at half scale.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth() / 2, this.clearIcon
                .getIntrinsicHeight() / 2);
        setLongClickable(false);
        // Runs after the bounds are set, so the starting text decides whether the icon appears.
        updateClearIcon();
        final InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOnTouchListener(new KeyboardDismissTouchListener(this, imm));
        int i = secondaryCounter + 55;
        primaryCounter = i % 128;
        int i2 = i % 2;
    }

    final boolean handleTouch(InputMethodManager imm, MotionEvent event) {
        // A touch matters only while the right drawable is set, that is, while the field holds
        // text.
        if (getCompoundDrawables()[2] != null) {
            // The icon zone is one full intrinsic icon width inside the
            // right padding, though init draws the icon at half size. For example, width 400,
            // padding 20 and icon 48 accept x above 332.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // touch released over the clear icon
                if (event.getX() > (getWidth() - getPaddingRight()) - this.clearIcon.getIntrinsicWidth()) {
                    // Clearing the text triggers no icon update here.
                    setText("");
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    clearFocus();
                    // Returning true marks the release over the icon as consumed.
                    return true;
                }
                // A release anywhere else still drops focus but returns false, so normal touch
                // handling goes on.
                clearFocus();
                return false;
            }
            int i = primaryCounter + 85;
            secondaryCounter = i % 128;
            int i1 = i % 2;
            return false;
        }
        int i2 = secondaryCounter + 27;
        primaryCounter = i2 % 128;
        int i3 = i2 % 2;
        return false;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
