/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a plain
 * replacement that lets the app's map code run; it keeps markers, polygons and the camera, and
 * draws nothing. See GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** What the camera shows: a view of 256-pixel Web Mercator tiles at the camera's zoom. */
public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(mercatorY)));
    }

    public VisibleRegion getVisibleRegion() {
        double worldPx = 256 * Math.pow(2, map.camera.zoom);
        double halfLon = map.widthPx / 2.0 / worldPx * 360;
        double halfY = map.heightPx / 2.0 / worldPx * 2 * Math.PI;
        double centerY = mercatorY(map.camera.target.latitude);
        LatLng southwest = new LatLng(latitude(centerY - halfY), map.camera.target.longitude - halfLon);
        LatLng northeast = new LatLng(latitude(centerY + halfY), map.camera.target.longitude + halfLon);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
