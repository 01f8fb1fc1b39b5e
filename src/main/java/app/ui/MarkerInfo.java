/*
 * Exposes a map marker's title, snippet text and LatLng position.
 */
package app.ui;

import com.google.android.gms.maps.model.LatLng;

public interface MarkerInfo {
    String getTitle();

    String getSnippet();

    LatLng getPosition();
}
