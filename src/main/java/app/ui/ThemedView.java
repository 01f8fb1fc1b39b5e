package app.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour over BaseView.
 */
public final class ThemedView extends BaseView {
	public ThemedView(Context c) {
		// Passes a null AttributeSet, so views created in code and views inflated from XML share
		// one constructor path.
		this(c, null);
	}
	
	public ThemedView(Context c, AttributeSet attrs) {
		super(c, attrs);
		
	}
	
	
}
