/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a model class of
 * the plain replacement described in com.google.android.gms.maps.GoogleMap.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final transient GoogleMap map;
    private final List<LatLng> points;
    private int fillColor;

    public Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.fillColor = options.fillColor;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public void remove() { map.removeShape(this); }
}
