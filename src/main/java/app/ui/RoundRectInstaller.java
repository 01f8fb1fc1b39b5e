package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class RoundRectInstaller extends CardViewBaseImpl{
    @Override
    public void initStatic() {
        // Installs one static callback shared by every RoundRectDrawable, so each draws through
        // drawRoundRect with equal x and y radii.
        RoundRectDrawable.roundRectCallback = new RoundRectDrawable.RoundRectDrawableCallback() {
            @Override
            public void draw(Canvas canvas, RectF bounds, float radius, Paint paint) {
                canvas.drawRoundRect(bounds,radius,radius,paint);
            }
        };
    }
}
