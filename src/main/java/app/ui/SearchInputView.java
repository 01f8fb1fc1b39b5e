/*
 * Frame layout that supports circular reveal. The one-argument constructor serves creation from
 * code by passing null attributes, and the two-argument one serves XML inflation.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;

public final class SearchInputView extends CircularRevealFrameLayout {
    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
