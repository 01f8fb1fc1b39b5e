package app.ui;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * Represents a collection of {@link MarkerInfo} items that are shown together on the map.
 */
public interface Cluster<T extends MarkerInfo> {
    /**
     * Gets the point for this cluster, which is used to position it on the map.
     */
    LatLng getPosition();

    /**
     * Gets the collection of {@link MarkerInfo} items in this cluster.
     */
    Collection<T> getItems();

    /**
     * Gets the number of items in this cluster.
     */
    int getSize();
}
