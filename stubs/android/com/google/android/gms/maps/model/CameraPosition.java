/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a model class of
 * the plain replacement described in com.google.android.gms.maps.GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
