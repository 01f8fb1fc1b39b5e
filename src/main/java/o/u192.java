package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class u192 implements u196u1c3, u1ac.u131 {
    final RectF ι;

    u192() {
        this.ι = new RectF();
    }

    @Override
    public void Ι() {
        // Stores this instance in the static u1ac.ǃ, replacing whatever was stored there.
        u1ac.ǃ = this;
    }

    @Override
    public void ǃ(u1c3u196 cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        u1ac background = ι(context, backgroundColor, radius, elevation, maxElevation);
        background.І = cardView.Ι();
        background.invalidateSelf();
        cardView.ɩ(background);
        ɩ(cardView);
    }

    private u1ac ι(Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        return new u1ac(context.getResources(), backgroundColor, radius, elevation, maxElevation);
    }

    @Override
    public void ɩ(u1c3u196 cardView) {
        Rect padding = new Rect();
        ı(cardView).getPadding(padding);
        // Rounded up so the minimum size never falls below the fractional value, e.g. 36.2 becomes
        // 37.
        cardView.ı((int) Math.ceil((double) ι(cardView)), (int) Math.ceil((double) ǃ(cardView)));
        cardView.Ι(padding.left, padding.top, padding.right, padding.bottom);
    }

    @Override
    public void і(u1c3u196 cardView) {
    }

    @Override
    public void Ɩ(u1c3u196 cardView) {
        u1ac drawable = ı(cardView);
        drawable.І = cardView.Ι();
        drawable.invalidateSelf();
        ɩ(cardView);
    }

    @Override
    public void ǃ(u1c3u196 cardView, ColorStateList color) {
        u1ac drawable = ı(cardView);
        drawable.ɩ(color);
        drawable.invalidateSelf();
    }

    @Override
    public void ι(u1c3u196 cardView, float radius) {
        u1ac drawable = ı(cardView);
        if (radius < 0.0f) {
            throw new IllegalArgumentException(new StringBuilder("Invalid radius ").append(radius).append(". Must be >= 0").toString());
        }
        // Radius is already non-negative, so truncating after adding 0.5 rounds to nearest: 2.4
        // gives 2, 2.5 gives 3.
        float f = (float) ((int) (0.5f + radius));
        // Only a changed value is stored and invalidated, but padding is recomputed either way.
        if (drawable.ı != f) {
            drawable.ı = f;
            drawable.Ɩ = true;
            drawable.invalidateSelf();
        }
        ɩ(cardView);
    }

    @Override
    public void ı(u1c3u196 cardView, float elevation) {
        u1ac drawable = ı(cardView);
        drawable.ɩ(elevation, drawable.Ι);
    }

    @Override
    public void ǃ(u1c3u196 cardView, float maxElevation) {
        u1ac drawable = ı(cardView);
        drawable.ɩ(drawable.ι, maxElevation);
        ɩ(cardView);
    }

    @Override
    public float ι(u1c3u196 cardView) {
        u1ac drawable = ı(cardView);
        // With Ι = 4, ɩ = 2, ı = 8: 12 + 2 × max(4, 12) = 36.
        float f = (drawable.Ι + drawable.ɩ) * 2.0f;
        float max = Math.max(drawable.Ι, drawable.ı + drawable.ɩ + (drawable.Ι / 2.0f));
        return (max * 2.0f) + f;
    }

    @Override
    public float ǃ(u1c3u196 cardView) {
        u1ac drawable = ı(cardView);
        // Same inputs: 16 + 2 × max(4, 13) = 42.
        float f = (drawable.Ι * 1.5f + drawable.ɩ) * 2.0f;
        float max = Math.max(drawable.Ι, (drawable.ı + drawable.ɩ) + ((drawable.Ι * 1.5f) / 2.0f));
        return (max * 2.0f) + f;
    }

    /**
     * The cast throws ClassCastException unless the card holds a u1ac.
     */
    private u1ac ı(u1c3u196 cardView) {
        return (u1ac) cardView.ı();
    }

    // Draws the rounded rectangle from four corner arcs plus the rectangles between them.
    @Override
    public void Ι(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
        float f = cornerRadius * 2.0f;
        float width = (bounds.width() - f) - 1.0f;
        float height = (bounds.height() - f) - 1.0f;
        float f2;
        // Below radius 1 no arcs are drawn; only the middle rectangle covers the bounds.
        if (cornerRadius >= 1.0f) {
            f2 = 0.5f + cornerRadius;
            this.ι.set(-f2, -f2, f2, f2);
            int save = canvas.save();
            canvas.translate(bounds.left + f2, bounds.top + f2);
            canvas.drawArc(this.ι, 180.0f, 90.0f, true, paint);
            // Each step moves to the next corner and turns 90°, so one arc rect serves all four.
            // Width 100, radius 8: start at 8.5, plus 83 reaches 91.5.
            canvas.translate(width, 0.0f);
            canvas.rotate(90.0f);
            canvas.drawArc(this.ι, 180.0f, 90.0f, true, paint);
            canvas.translate(height, 0.0f);
            canvas.rotate(90.0f);
            canvas.drawArc(this.ι, 180.0f, 90.0f, true, paint);
            canvas.translate(width, 0.0f);
            canvas.rotate(90.0f);
            canvas.drawArc(this.ι, 180.0f, 90.0f, true, paint);
            canvas.restoreToCount(save);
            // Top and bottom strips reach 1 past the arc centers on each side so they overlap the
            // arcs.
            canvas.drawRect(bounds.left + f2 - 1.0f, bounds.top, (bounds.right - f2) + 1.0f, bounds.top + f2, paint);
            canvas.drawRect(bounds.left + f2 - 1.0f, bounds.bottom - f2, (bounds.right - f2) + 1.0f, bounds.bottom, paint);
        }
        canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint);
    }
}
