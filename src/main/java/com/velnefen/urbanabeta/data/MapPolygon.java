/*
 * Plain holder tying a map Polygon to its LatLng points, a ParkingZone and a selected flag, with
 * no methods.
 */
package com.velnefen.urbanabeta.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import java.util.List;

public class MapPolygon {
    public Polygon polygon;
    private List<LatLng> points;
    private ParkingZone parkingZone;
    private boolean selected;
}
