package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;
import androidx.collection.LruCache;

/**
 * Fixes the LruCache constructor argument at 10 for every instance.
 */
public final class zak extends LruCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
