/*
 * A button that sets a medium-weight custom font from TypefaceCache in every constructor; if
 * loading fails, the default typeface stays.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontButton extends Button {
    private static int primaryCounter = 1;
    private static int secondaryCounter = 0;

    public CustomFontButton(Context context) {
        super(context);
        setCustomFont(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styled attributes are obtained and recycled without any value being read, so the
        // font is the same whatever the XML sets.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontButton);
        setCustomFont(context);
        a.recycle();
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontButton);
        setCustomFont(context);
        a.recycle();
    }

    public void setCustomFont(Context ctx) {
        Typeface customFont = null;
        int i = primaryCounter + 5;
        secondaryCounter = i % 128;
        int i2 = i % 2;
        try {
            // The exception's message is read and dropped, so setTypeface is reached only when
            // loading succeeds.
            customFont = TypefaceCache.getTypeface(ctx, "fonts/Geogtq-Md.ttf");
        } catch (Exception e) {
            String message = e.getMessage();
            return;
        }
        int i3 = primaryCounter + 41;
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
        setTypeface(customFont);
    }
}
