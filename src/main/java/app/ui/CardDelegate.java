package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * Strategy for card rendering. initStatic sets up shared static state, as RoundRectInstaller does
 * with the draw callback; the other methods act on the given CardShape.
 */
interface CardDelegate {
    void initStatic();

    void initialize(CardShape cardView, Context context, ColorStateList backgroundColor, float radius,
                    float elevation, float maxElevation);

    void setBackgroundColor(CardShape cardView, ColorStateList color);

    void setRadius(CardShape cardView, float radius);

    float getRadius(CardShape cardView);

    void setElevation(CardShape cardView, float elevation);

    float getElevation(CardShape cardView);

    void setMaxElevation(CardShape cardView, float maxElevation);

    void updatePadding(CardShape cardView);

    void refreshDrawable(CardShape cardView);

    void updateShadowPadding(CardShape cardView);
}
