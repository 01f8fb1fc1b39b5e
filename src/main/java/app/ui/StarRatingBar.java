package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.example.velnefen.mappsylib.R;

public class StarRatingBar extends RatingBar {

    private final RatingDrawableHelper helper;

    public StarRatingBar(Context context) {
        this(context, null);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ratingBarStyle);
    }

    public StarRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new RatingDrawableHelper(this);
        // The helper is created after super() returns, because it needs the fully built RatingBar.
        helper.loadFromAttributes(attrs, defStyleAttr);
    }


    @Override protected synchronized void
    onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap sampleTile = helper.getSampleTile();
        if (sampleTile != null) {
            // Width is one tile per star. For example, a 24px tile with 5 stars asks for 120px.
            // resolveSizeAndState then fits this to the parent's width spec.
            final int width = sampleTile.getWidth() * getNumStars();
            // The height measured by RatingBar is kept. Only the width is replaced, and only when
            // a sample tile exists.
            final int height = getMeasuredHeight();
            setMeasuredDimension(View.resolveSizeAndState(width, widthMeasureSpec, 0), height);
        }
    }
}
