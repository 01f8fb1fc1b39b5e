/*
 * A LinearLayout that inflates a check box header and a content area, then shows or hides the
 * content with height animations. Checking the box makes ToggleListener measure the content and
 * run ExpandAnimation. Unchecking it, or adding content with setView, calls collapseContent, which
 * hides the soft keyboard for a field in the window and then runs CollapseAnimation. Content is
 * added through setView after construction.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class CollapsibleLayout extends LinearLayout {
    /**
     * The container that setView fills and the animations resize; other classes reach it through
     * getContentLayout.
     */
    LinearLayout contentLayout;
    static int sState = 0;
    private CheckBox checkBox;
    private LayoutInflater inflater;
    private Context context = null;
    static int sStateIndex = 1;

    /**
     * Static accessor that gives ToggleListener the package-private content layout.
     */
    static LinearLayout getContentLayout(CollapsibleLayout layout) {
        int i = sStateIndex + 125;
        sState = i % 128;
        int i2 = i % 2;
        LinearLayout contentLayout = layout.contentLayout;
        i = sStateIndex + 91;
        sState = i % 128;
        if (i % 2 != 0) {
            try {
                Object[] objArr = null;
                int length = objArr.length;
            } catch (Throwable th) {
                throw th;
            }
        }
        return contentLayout;
    }

    public CollapsibleLayout(Context context) {
        super(context);
        initViews(context);
    }

    public CollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CollapsibleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            initViews(context);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * All three constructors route here. collapsible_layout must contain action_contents as a
     * LinearLayout and action_check as a CheckBox, or the casts and the listener setup fail.
     */
    private void initViews(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this instance.
        this.inflater.inflate(R.layout.collapsible_layout, this, true);
        this.contentLayout = (LinearLayout) findViewById(R.id.action_contents);
        this.checkBox = (CheckBox) findViewById(R.id.action_check);
        this.checkBox.setOnCheckedChangeListener(new ToggleListener(this));
        int i = sStateIndex + 65;
        sState = i % 128;
        int i2 = i % 2;
    }

    /**
     * Returns the root of the view tree through the superclass getRootView.
     */
    public final View findRootView() {
        int i = sStateIndex + 79;
        sState = i % 128;
        int i2 = i % 2;
        View rootView = super.getRootView();
        i = sStateIndex + 89;
        sState = i % 128;
        i2 = i % 2;
        return rootView;
    }

    /**
     * The root of layoutId must be a LinearLayout. It is inflated without a parent, so its layout
     * params are replaced by wrap_content in both directions, and it is centred horizontally. The
     * new content is collapsed at once, and the check box state is left unchanged.
     */
    public void setView(int layoutId) {
        LinearLayout view = (LinearLayout) this.inflater.inflate(layoutId, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        this.contentLayout.addView(view);
        collapseContent(this.contentLayout);
        int i = sState + 111;
        sStateIndex = i % 128;
        int i2 = i % 2;
    }

    /**
     * Reads the state of the header check box.
     */
    public final boolean isChecked() {
        try {
            int i = sState + 117;
            sStateIndex = i % 128;
            boolean isChecked;
            if (i % 2 == 0) {
                isChecked = this.checkBox.isChecked();
                int quotient = 99 / 0;
            } else {
                isChecked = this.checkBox.isChecked();
            }
            i = sStateIndex + 51;
            sState = i % 128;
            if (i % 2 != 0) {
                int quotient = 84 / 0;
            }
            return isChecked;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * offending_tv is looked up in the whole window's view tree rather than in this layout, so a
     * field elsewhere on screen can lose its keyboard.
     */
    public final void collapseContent(View contentView) {
        int i = sState + 13;
        sStateIndex = i % 128;
        View focusView;
        if (i % 2 == 0) {
            focusView = super.getRootView().findViewById(R.id.offending_tv);
            ((CollapsibleLayout) null).hashCode();
        } else {
            focusView = super.getRootView().findViewById(R.id.offending_tv);
        }
        if (focusView != null) {
            // The keyboard is hidden only when a context is held. Flags of 0 request no special
            // hide behaviour.
            if ((this.context != null ? 6 : '9') != '9') {
                ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
        // The last measured height is the starting height, so a view that has not been measured
        // collapses from 0 with a duration of 0.
        int initialHeight = contentView.getMeasuredHeight();
        Animation a = new CollapseAnimation(contentView, initialHeight);
        // Duration is the height in dp, one millisecond per dp. For example, 300 px at density 2.0
        // gives 150 ms.
        a.setDuration((long) (initialHeight / contentView.getContext().getResources().getDisplayMetrics().density));
        contentView.startAnimation(a);
        i = sState + 81;
        sStateIndex = i % 128;
        int i2 = i % 2;
    }
}
