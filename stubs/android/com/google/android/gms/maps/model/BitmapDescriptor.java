/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a model class of
 * the plain replacement described in com.google.android.gms.maps.GoogleMap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
