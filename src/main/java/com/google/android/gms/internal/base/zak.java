package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import common.ImageCache;

/**
 * Fixes the ImageCache constructor argument at 10 for every instance.
 */
public final class zak extends ImageCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
