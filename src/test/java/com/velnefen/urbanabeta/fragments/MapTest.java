/*
 * Opens the map fragment against the stub server and checks its markers as the camera moves. At
 * the starting view some markers must appear. At zoom 16 the count stays positive and bounded, and
 * every marker lies inside the fragment's MAP_BOUNDS. After the audio filter is chosen in the
 * filter dialog, FILTER_TYPE is 4, and at zoom 17 each marker has either no title or one starting
 * with Bikes. GearTest's settle gives background loading three seconds after each move or filter
 * change.
 */
package com.velnefen.urbanabeta.fragments;

import static com.velnefen.urbanabeta.fragments.GearTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.velnefen.urbanabeta.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import app.ui.AppApplication;
import app.ui.MainActivity;
import stub.StubServerRule;

/** The map: points of the visible area, clustered, reloaded on a camera move, narrowed by the filter. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void visibleAreaIsLoadedClusteredAndFiltered() throws Exception {
        ((AppApplication) RuntimeEnvironment.getApplication()).prefs.editor.putBoolean("HELP", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragment("MAP_FRAGMENT", FragmentMap.class);
        settle(3000);
        FragmentMap fragment = (FragmentMap) main.getSupportFragmentManager().findFragmentByTag("MAP_FRAGMENT");
        GoogleMap map = fragment.map;
        int atCityZoom = map.getMarkers().size();
        assertTrue("no stations on the map", atCityZoom > 0);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.0555, 14.5062), 16));
        settle(3000);
        int closeUp = map.getMarkers().size();
        // After zooming in, at least one marker must remain, and the count may exceed the
        // city-zoom count by at most 16.
        assertTrue(closeUp > 0 && closeUp <= atCityZoom + 16);
        for (Marker marker : map.getMarkers()) {
            // Every marker must lie within MAP_BOUNDS as it stands after the move.
            assertTrue(fragment.MAP_BOUNDS.contains(marker.getPosition()));
        }

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.051442, 14.506206), 13));
        settle(3000);
        main.findViewById(R.id.button_filter).performClick();
        settle(100);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.filter_audio)).setChecked(true);
        // The latest dialog is the one the filter button opened; confirming it applies the checked
        // radio button.
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_confirm).performClick();
        settle(3000);
        // The assert ties the audio radio button to a FILTER_TYPE value of 4.
        assertEquals(4, fragment.FILTER_TYPE);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.051442, 14.506206), 17));
        settle(3000);
        assertTrue(map.getMarkers().size() > 0);
        for (Marker marker : map.getMarkers()) {
            // A marker with a null title passes. Otherwise the title must start with Bikes, and
            // the title is given as the failure message so a failing marker is named.
            assertTrue(marker.getTitle(), marker.getTitle() == null || marker.getTitle().startsWith("Bikes"));
        }
    }
}
