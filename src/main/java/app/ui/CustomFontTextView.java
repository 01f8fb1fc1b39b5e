/*
 * Text view whose constructors each replace its typeface with a font asset loaded through
 * TypefaceCache. The attribute-set constructors obtain the CustomFontTextView styled attributes
 * and recycle them without reading any value. setCustomFont also steps two static counters shared
 * by all instances; both parity branches load the same font, and a failed load returns early,
 * leaving the typeface unchanged.
 */
package app.ui;

import android.widget.TextView;

import com.velnefen.urbanabeta.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class CustomFontTextView extends TextView {
	
    private static int sTempIndex;

    private static int sSeedIndex = 1;

	public CustomFontTextView(Context context) {
		super(context);
        setCustomFont(context);
    }

	public CustomFontTextView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        TypedArray textArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        setCustomFont(context);
        textArray.recycle();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            TypedArray textArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            setCustomFont(context);
            textArray.recycle();
        } catch (Exception e) {
            throw e;
        }
    }

    public void setCustomFont(Context context) {
        Typeface typeface;
        // The counters wrap modulo 128; starting from seed 1, i is 8 and sTempIndex becomes 8,
        // then i2 is 85 and sSeedIndex becomes 85.
        int i = sSeedIndex + 7;
        sTempIndex = i % 128;
        if (i % 2 == 0) {
            try {
                typeface = TypefaceCache.getTypeface(context, "fonts/Geogtq-Rg.ttf");
            } catch (Exception e) {
                e.getMessage();
                return;
            }
        } else {
            try {
                typeface = TypefaceCache.getTypeface(context, "fonts/Geogtq-Rg.ttf");
            } catch (Exception e2) {
                e2.getMessage();
                return;
            }
        }
        int i2 = sTempIndex + 77;
        sSeedIndex = i2 % 128;
        if (i2 % 2 == 0) {
        }
        // Reached only when the load succeeded, because each catch returns.
        setTypeface(typeface);
    }
}
