/*
 * Stand-in for Google Play services' map renderer (which these machines lack): a plain
 * replacement that lets the app's map code run; it keeps markers, polygons and the camera, and
 * draws nothing. See GoogleMap.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A view that holds a map; getMapAsync hands it over once the view exists. */
public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    map = new GoogleMap(getWidth() > 0 ? getWidth() : 1080, getHeight() > 0 ? getHeight() : 1080);
                }
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public void onLowMemory() { }
    public void onSaveInstanceState(Bundle outState) { }
}
