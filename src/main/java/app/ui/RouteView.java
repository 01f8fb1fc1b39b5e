package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The routes that stop at a station, each as a badge in its route's colour.
 */
public class RouteView extends LinearLayout {

    public RouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the routes of a list such as "1, 6B 27"; an empty list shows none. */
    public void setRoutes(String routes) {
        removeAllViews();
        for (String route : routes.split("[,; ]+")) {
            if (!route.isEmpty()) {
                ColoredLabelLayout badge = new ColoredLabelLayout(getContext());
                badge.setText(route);
                badge.setColor(RouteColorUtils.ColorLookup.getColor(route));
                addView(badge);
            }
        }
    }
}
