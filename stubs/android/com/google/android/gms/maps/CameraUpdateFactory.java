/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a plain
 * replacement that lets the app's map code run; it keeps markers, polygons and the camera, and
 * draws nothing. See GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return new CameraPosition(target, zoom);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return new CameraPosition(target, map.camera.zoom);
            }
        };
    }

    /** The largest zoom at which the bounds, with padding pixels around them, fit the view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                double lonSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
                double latSpan = Math.max(Projection.mercatorY(bounds.northeast.latitude) - Projection.mercatorY(bounds.southwest.latitude), 1e-9);
                double zoomX = Math.log((map.widthPx - 2.0 * padding) / 256.0 * 360.0 / lonSpan) / Math.log(2);
                double zoomY = Math.log((map.heightPx - 2.0 * padding) / 256.0 * 2 * Math.PI / latSpan) / Math.log(2);
                return new CameraPosition(bounds.getCenter(), (float) Math.min(Math.min(zoomX, zoomY), 21));
            }
        };
    }
}
