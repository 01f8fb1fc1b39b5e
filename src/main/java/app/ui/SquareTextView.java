/*
 * Makes a TextView square by growing its shorter side to match the longer one, then shifts the
 * drawing so the content sits centred in the added space.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public final class SquareTextView extends TextView {

    private int offsetX = 0;
    private int offsetY = 0;

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int max = Math.max(measuredWidth, measuredHeight);
        // For example, a measure of 100 wide by 60 tall becomes 100 by 100 with offsetX 40.
        // offsetX holds the height that squaring adds, and offsetY holds the added width.
        if (measuredWidth > measuredHeight) {
            this.offsetX = (measuredWidth - measuredHeight);
            this.offsetY = 0;
        } else {
            this.offsetX = 0;
            this.offsetY = (measuredHeight - measuredWidth);
        }
        setMeasuredDimension(max, max);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The offsets are applied crossed because offsetX is added height, so for the 100 by 60
        // case the content moves down by 20 pixels to centre it.
        canvas.translate(this.offsetY / 2, this.offsetX / 2);
        super.draw(canvas);
    }
}
