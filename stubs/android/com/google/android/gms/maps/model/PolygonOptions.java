/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a model class of
 * the plain replacement described in com.google.android.gms.maps.GoogleMap.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int strokeColor;
    float strokeWidth;
    int fillColor;

    public PolygonOptions add(LatLng point) { points.add(point); return this; }
    public PolygonOptions addAll(Iterable<LatLng> all) { for (LatLng point : all) points.add(point); return this; }
    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }
    public PolygonOptions strokeWidth(float width) { strokeWidth = width; return this; }
    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
}
