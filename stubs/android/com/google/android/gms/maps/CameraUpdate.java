/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a plain
 * replacement that lets the app's map code run; it keeps markers, polygons and the camera, and
 * draws nothing. See GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A change of the camera, applied to a map. */
public abstract class CameraUpdate {
    abstract CameraPosition apply(GoogleMap map);
}
