package app.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message in a bar at the bottom of a screen's content, gone after a few seconds.
 */
public final class MessageBar {
    private static final int DURATION_MS = 2750;

    private final ViewGroup parent;
    private final TextView view;

    private MessageBar(ViewGroup parent, String text) {
        this.parent = parent;
        this.view = new TextView(parent.getContext());
        view.setText(text);
    }

    public static MessageBar make(View parent, String text) {
        return new MessageBar((ViewGroup) parent, text);
    }

    public View getView() {
        return view;
    }

    /** White text with padding, across the bottom of the parent. */
    public void configure() {
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xffffffff);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        view.setLayoutParams(params);
    }

    public void show() {
        parent.addView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, DURATION_MS);
    }
}
