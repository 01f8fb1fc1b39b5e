package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Fixes the ImageCache constructor argument at 10 for every instance.
 */
public final class zak extends LruCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
