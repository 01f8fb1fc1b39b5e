/*
 * Inflates the snackbar layout once in the constructor, picks out its content layout and message
 * text view, and puts a white-tinted TintedIconDrawable behind the root. setBackground can be
 * called again later to swap the drawable, and it keeps the root's padding in step with it.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Holds the inflated snackbar layout. The root view has a single child, the
 * content layout, which contains the message text view.
 */
public final class SnackbarView {

    private TintedIconDrawable background;
    public final Context context;
    public ViewGroup rootView;
    public TextView messageView;
    public SnackbarContentLayout snackbarLayout;

    public SnackbarView(Context context) {
        this.context = context;

        background = new TintedIconDrawable(this.context.getResources());
        // Inflated without a parent, so the root's layout parameters stay unset until it is added
        // to one.
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.snackbar, null);
        // The cast throws if the first child is not a SnackbarContentLayout.
        snackbarLayout = (SnackbarContentLayout) rootView.getChildAt(0);
        messageView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);

        background.tintColor = 0xffffffff;

        setBackground(background);

        if (messageView != null) {
            messageView.setTextAppearance(this.context, R.style.snackbar_text_style);
        }
    }

    /**
     * The drawable's padding becomes the root's padding, so a drawable reporting 8 on each side
     * insets the content by 8 pixels; null clears the background and resets padding to 0.
     */
    public final void setBackground(Drawable drawable) {
        rootView.setBackgroundDrawable(drawable);
        if (drawable != null) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            rootView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            rootView.setPadding(0, 0, 0, 0);
        }
    }

}
