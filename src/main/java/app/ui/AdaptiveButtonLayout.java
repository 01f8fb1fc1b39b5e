/*
 * Lays out a message view and a button, found by id after inflation, capping its own width at a
 * styled maximum and choosing orientation and message padding on every measure pass. onMeasure
 * measures once, remeasures at the cap when too wide, then asks applyLayout for orientation and
 * padding, and measures again only when that reports a change. The fade methods animate the same
 * two children and touch the button only while it is visible.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

// A layout showing a text view and a button. It switches between horizontal and vertical
// orientation depending on the text line count and the button width.
public class AdaptiveButtonLayout extends LinearLayout implements Fadeable {

    /**
     * Styled pixel cap on this layout's measured width; -1 when unset, which turns the cap off
     * because onMeasure checks for a positive value.
     */
    private int maxWidth;
    /**
     * Button width above which a wrapped message switches to vertical layout; -1 when unset, so
     * the layout then stays horizontal.
     */
    private int buttonMaxWidth;
    TextView textView;
    Button button;

    public AdaptiveButtonLayout(Context context) {
        this(context, null);
    }

    public AdaptiveButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveButtonLayout);
        maxWidth = a.getDimensionPixelSize(R.styleable.AdaptiveButtonLayout_android_maxWidth, -1);
        buttonMaxWidth = a.getDimensionPixelSize(R.styleable.AdaptiveButtonLayout_maxActionInlineWidth, -1);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are looked up here, so onMeasure and the fade methods rely on inflation
        // having finished.
        textView = findViewById(R.id.message);
        button = findViewById(R.id.button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
            // A 900 px first pass with a 600 px cap becomes a fixed 600 px spec, which the final
            // remeasure below also reuses.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        int paddingTiny = getResources().getDimensionPixelSize(R.dimen.text_padding_tiny);
        int paddingSmall = getResources().getDimensionPixelSize(R.dimen.text_padding_small);

        boolean relayoutNeeded = false;
        // The line count comes from the text layout built in the pass above, so it reflects the
        // width just measured.
        boolean useVerticalLayout = textView.getLayout().getLineCount() > 1;

        if (useVerticalLayout
                && buttonMaxWidth > 0 && button.getMeasuredWidth() > buttonMaxWidth) {
            // Vertical gives the message less bottom padding: with paddingSmall 12 and paddingTiny
            // 4 it gets 12 top and 8 bottom.
            if (applyLayout(VERTICAL, paddingSmall, paddingSmall - paddingTiny)) {
                relayoutNeeded = true;
            }

        } else {
            // Horizontal keeps equal top and bottom padding, the larger one when the message
            // wraps.
            int verticalPadding = useVerticalLayout ? paddingSmall : paddingTiny;
            if (applyLayout(HORIZONTAL, verticalPadding, verticalPadding)) {
                relayoutNeeded = true;
            }
        }

        if (relayoutNeeded) {
            // Orientation or padding changed after the children were measured, so they are
            // measured again for the new arrangement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Returns true when the orientation or the message's top or bottom padding differed and was
     * changed; side padding keeps the relative or absolute form the message already uses.
     */
    private boolean applyLayout(int orientation, int topPadding, int bottomPadding) {
        boolean relayoutNeeded = false;

        if (orientation != getOrientation()) {
            setOrientation(orientation);
            relayoutNeeded = true;
        }
        if (textView.getPaddingTop() != topPadding || textView.getPaddingBottom() != bottomPadding) {
            if (ViewCompat.isPaddingRelative(textView)) {
                ViewCompat.setPaddingRelative(textView,
                        ViewCompat.getPaddingStart(textView), topPadding,
                        ViewCompat.getPaddingEnd(textView), bottomPadding);
            } else {
                textView.setPadding(textView.getPaddingLeft(), topPadding,
                        textView.getPaddingRight(), bottomPadding);
            }
            relayoutNeeded = true;
        }

        return relayoutNeeded;
    }

    @Override
    public final void fadeIn() {
        textView.setAlpha(0f);
        // Starts from fully transparent and fades in over 180 ms after a 70 ms delay, while
        // fadeOut starts at once.
        textView.animate().alpha(1f).setDuration(180).setStartDelay(70).start();

        if (button.getVisibility() == VISIBLE) {
            button.setAlpha(0f);
            button.animate().alpha(1f).setDuration(180).setStartDelay(70).start();
        }
    }

    @Override
    public final void fadeOut() {
        textView.setAlpha(1f);
        textView.animate().alpha(0f).setDuration(180).setStartDelay(0).start();

        if (button.getVisibility() == VISIBLE) {
            button.setAlpha(1f);
            button.animate().alpha(0f).setDuration(180).setStartDelay(0).start();
        }
    }
}
