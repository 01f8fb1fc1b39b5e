/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a plain
 * replacement that lets the app's map code run; it keeps markers, polygons and the camera, and
 * draws nothing. See GoogleMap.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to load: the stand-in is always ready. 0 is success. */
    public static int initialize(Context context) {
        return 0;
    }
}
