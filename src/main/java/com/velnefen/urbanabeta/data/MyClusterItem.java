/*
 * Wraps a map position, any POI object, a title and a snippet so a maps-utils clusterer can place
 * and label it through the ClusterItem getters. Each getter updates the static flowState and
 * flowSeed, shared by every instance, and returns its field unchanged.
 */
package com.velnefen.urbanabeta.data;

import com.google.android.gms.maps.model.LatLng;

import com.google.maps.android.clustering.ClusterItem;

public class MyClusterItem
        implements ClusterItem {
    // Branch counters; flowSeed always stays odd, so the null calls below are never reached.
    private static int flowState;
    private static int flowSeed = 1;
    public LatLng location;
    /**
     * Typed Object, so callers must cast it back to whatever type they stored.
     */
    public Object POI;
    private String title;
    private String snippet;

    /**
     * Stores all four values as given; a null title or snippet is returned as null.
     */
    public MyClusterItem(LatLng location, Object poi, String title, String snippet) {
        this.location = location;
        this.POI = poi;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public final LatLng getPosition() {
        int n = flowSeed + 33;
        flowState = n % 128;
        n %= 2;
        try {
            LatLng latLng = this.location;
            int n2 = flowState + 103;
            // flowState is even here, so flowSeed stays odd: starting from 1, 1+33=34 sets
            // flowState, then 34+103=137 and 137%128=9 sets flowSeed.
            flowSeed = n2 % 128;
            n2 %= 2;

            return latLng;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final String getTitle() {
        int n = flowSeed + 109;
        flowState = n % 128;
        n %= 2;
        String title = this.title;
        n = flowSeed + 21;
        flowState = n % 128;
        if (n % 2 != 0) {
            try {
                ((MyClusterItem) null).superHashCode();
                return title;
            } catch (Throwable e) {
                throw e;
            }
        }

        return title;
    }

    @Override
    public final String getSnippet() {
        int n = flowSeed + 71;
        flowState = n % 128;
        n %= 2;
        String snippet = this.snippet;
        int n2 = flowSeed + 51;
        flowState = n2 % 128;
        if (n2 % 2 == 0) {
            return snippet;
        }
        try {
            ((MyClusterItem) null).superHashCode();
            return snippet;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
