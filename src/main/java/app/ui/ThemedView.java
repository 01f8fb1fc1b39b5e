/*
 * A View subclass whose constructors pass straight to View, so it can be built from code or
 * inflated from XML.
 */
package app.ui;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour over View.
 */
public final class ThemedView extends View {
	public ThemedView(Context c) {
		this(c, null);
	}
	
	public ThemedView(Context c, AttributeSet attrs) {
		super(c, attrs);
		
	}
	
	
}
