/*
 * Responds to the CollapsibleLayout check box. Checking it measures the content and expands it
 * from zero with ExpandAnimation, and unchecking it hands the content to collapseContent.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;

final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    private static int toggleSeedIndex = 0;
    private CollapsibleLayout layout;
    private static int toggleSeed = 1;

    ToggleListener(CollapsibleLayout layout) {
        try {
            this.layout = layout;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        int i = toggleSeed + 65;
        toggleSeedIndex = i % 128;
        int i2 = i % 2;
        if (isChecked) {
            View content = CollapsibleLayout.getContentLayout(layout);
            // The content is measured so that its height can be read before it is forced to 0.
            content.measure(-1, -2);
            int initialHeight = content.getMeasuredHeight();
            // The view starts at height 0 before it is made visible, so it grows from nothing
            // instead of appearing at full size.
            content.getLayoutParams().height = 0;
            content.setVisibility(View.VISIBLE);
            Animation a = new ExpandAnimation(content, initialHeight);
            // One millisecond per dp, matching collapseContent. For example, 300 px at density 2.0
            // gives 150 ms.
            a.setDuration((long) (initialHeight / content.getContext().getResources().getDisplayMetrics().density));
            content.startAnimation(a);
            i = toggleSeed + 83;
            toggleSeedIndex = i % 128;
            int i3 = i % 2;
            return;
        }
        layout.collapseContent(CollapsibleLayout.getContentLayout(layout));
    }
}
