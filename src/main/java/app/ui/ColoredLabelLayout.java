package app.ui;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Layout with two colored containers and a text label.
 */
public class ColoredLabelLayout extends RelativeLayout {
    private static int secondaryCounter = 0;
    private static int primaryCounter = 1;
    private LinearLayout container;
    private TextView label;

    public ColoredLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ColoredLabelLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public ColoredLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    /**
     * Every constructor calls this, so setColor and setText can rely on container and label being
     * set. The layout is inflated into this view, and both containers need GradientDrawable
     * backgrounds or the casts below throw ClassCastException.
     */
    private void inflateLayout() {
        int i = secondaryCounter + 87;
        primaryCounter = i % 128;
        int i1 = i % 2;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.colored_label, this);
        this.container = (LinearLayout) findViewById(R.id.barCont);
        LinearLayout labelsContainer = (LinearLayout) findViewById(R.id.container);
        this.label = (TextView) findViewById(R.id.counter_num);

        // both backgrounds start white
        GradientDrawable containerBackground = (GradientDrawable) this.container.getBackground();
        containerBackground.setColor(Color.WHITE);
        // Without mutate(), a color change can reach other views whose background comes from the
        // same drawable resource.
        GradientDrawable labelsBackground = (GradientDrawable) labelsContainer.getBackground();
        labelsBackground.setColor(Color.WHITE);

        int i2 = secondaryCounter + 117;
        primaryCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Sets the background color of the container
     *
     * @param color for background
     */
    public void setColor(int color) {
        // Only the outer container changes color; the labels container keeps the white set at
        // inflation.
        // The background's state is made this view's own, so other instances keep their colour.
        this.container.getBackground().mutate();
        int i = primaryCounter + 9;
        secondaryCounter = i % 128;
        if (i % 2 != 0) {
            ((GradientDrawable) this.container.getBackground()).setColor(color);
            int i2 = 2 / 0;
            return;
        }
        ((GradientDrawable) this.container.getBackground()).setColor(color);
    }

    public void setText(String text) {
        int i = secondaryCounter + 7;
        primaryCounter = i % 128;
        int i2 = i % 2;
        this.label.setText(text);
        int i3 = secondaryCounter + 91;
        primaryCounter = i3 % 128;
        int i4 = i3 % 2;
    }
}
