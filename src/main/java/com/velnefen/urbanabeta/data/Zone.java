/*
 * Plain holder pairing a map Polygon with its LatLng points, a name and a selected flag, with no
 * methods.
 */
package com.velnefen.urbanabeta.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import java.util.List;

public class Zone {
    private List<LatLng> points;
    private String name;
    public Polygon polygon;
    private boolean selected;
}
