/*
 * A drawable that paints a background shape, recolours it with tintColor and then draws an
 * untinted foreground on top. Both layers take the bounds given to this drawable, and the padding
 * comes from the background. Alpha and colour filters are not supported.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class TintedIconDrawable extends Drawable {
    private final Drawable backgroundDrawable;
    private final Drawable foregroundDrawable;
    int tintColor;

    public TintedIconDrawable(Resources resources) {
        // Opaque white until tintColor is changed.
        this.tintColor = Color.WHITE;
        this.backgroundDrawable = resources.getDrawable(R.drawable.library_tinted_icon_background);
        this.foregroundDrawable = resources.getDrawable(R.drawable.library_tinted_icon_foreground);
    }

    @Override
    public final void draw(Canvas canvas) {
        this.backgroundDrawable.draw(canvas);
        // SRC_IN keeps the alpha of what is already on the canvas and replaces its colour with
        // tintColor, so the background shape becomes a solid tint. Anything drawn earlier within
        // the clip is tinted as well.
        canvas.drawColor(this.tintColor, PorterDuff.Mode.SRC_IN);
        // The foreground is drawn after the tint, so it keeps its own colours.
        this.foregroundDrawable.draw(canvas);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Any alpha change throws, so callers must not fade this drawable through setAlpha.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent because the tinted shape may have transparent areas.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        this.backgroundDrawable.setBounds(left, top, right, bottom);
        this.foregroundDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public final void setBounds(Rect bounds) {
        this.backgroundDrawable.setBounds(bounds);
        this.foregroundDrawable.setBounds(bounds);
    }

    @Override
    public final boolean getPadding(Rect padding) {
        return this.backgroundDrawable.getPadding(padding);
    }
}
