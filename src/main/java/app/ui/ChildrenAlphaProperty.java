/*
 * Animatable float property that sets the same alpha on every direct child of a ViewGroup. The
 * last value set is kept in a view tag, so get reports it back, and reads 1.0 (fully opaque)
 * before any set.
 */
package app.ui;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public final Object get(Object obj) {
        ViewGroup group = (ViewGroup) obj;
        // The tag is absent until set has run once, which is why a null read falls back to 1.0.
        Float f = (Float) group.getTag(R.id.mtrl_internal_children_alpha_tag);
        return f != null ? f : 1.0f;
    }

    @Override
    public final void set(Object obj, Object value) {
        ViewGroup group = (ViewGroup) obj;
        Float f = (Float) value;
        float floatValue = f.floatValue();
        // The value is stored before the loop; children added after this call keep their own alpha
        // until set runs again.
        group.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(floatValue));
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            child.setAlpha(floatValue);
        }
    }
}
