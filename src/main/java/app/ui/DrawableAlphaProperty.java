package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

/**
 * Drawable.getAlpha exists only from API 19. Older versions remember the last value set through
 * this property.
 */
public final class DrawableAlphaProperty extends Property<Drawable, Integer> {
    /**
     * A {@link android.util.Property} to animate the Opacity of Drawable.
     */
    public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();

    /**
     * Alpha values kept per Drawable below API 19.
     */
    private final WeakHashMap<Drawable, Integer> alphaMap = new WeakHashMap<>();

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Integer get(Drawable d) {
        if (Build.VERSION.SDK_INT >= 19) {
            return d.getAlpha();
        }
        if (alphaMap.containsKey(d)) {
            return alphaMap.get(d);
        }
        // Before API 19, a drawable never set through this property reads as 255, fully opaque.
        return 255;
    }

    @Override
    public void set(Drawable d, Integer a) {
        if (Build.VERSION.SDK_INT < 19) {
            // Store the alpha state locally
            alphaMap.put(d, a);
        }
        // setAlpha always runs. The map only records the value for get().
        d.setAlpha(a);
    }
}
