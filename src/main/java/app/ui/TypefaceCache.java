/*
 * Caches Typeface objects loaded from app assets, keyed by asset path, so later requests for the
 * same font reuse the first loaded instance.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache {
	
	private static int sOffset = 1;
	private static int sIndex;
	
	private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	static {
		int offset = sIndex + 103;
		sOffset = offset % 128;
	}
	
	public static Typeface getTypeface(Context context, String fontName) {
		int index = sOffset + 79;
		sIndex = index % 128;
		Typeface typeface = typefaceCache.get(fontName);
		if (typeface == null) {
			index = sOffset + 21;
			sIndex = index % 128;
			// On a miss, the font is loaded from the asset path and stored under that same string,
			// so later calls with it return this instance.
			typeface = Typeface.createFromAsset(context.getAssets(), fontName);
			typefaceCache.put(fontName, typeface);
		}
		return typeface;
	}
}
