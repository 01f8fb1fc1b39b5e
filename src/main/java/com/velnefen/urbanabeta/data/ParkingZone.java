/*
 * Paid parking area: parsePoints turns the space-separated locationlimits string into LatLng
 * vertices appended to points, and getZoneColor picks a translucent fill from the zone type.
 */
package com.velnefen.urbanabeta.data;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class ParkingZone {
    // Branch counters; flowState always stays even.
    private static int flowSeed = 1;
    private static int flowState;
    public int id;
    public String name;
    public Polygon polygon;
    public int price;
    private String locationlimits;
    public boolean selected;
    public int timelimit;
    private int type;
    /**
     * Only appended to, so calling parsePoints twice duplicates every vertex.
     */
    public List<LatLng> points = new ArrayList<LatLng>();
    public int position;

    public final void parsePoints() {
        int threshold = flowState + 53;
        flowSeed = threshold % 128;
        threshold %= 2;

        try {
            String[] splittedPoints = this.locationlimits.split(" ");

            // With flowState even, threshold is 1 (e.g. 0+53=53, 53%2=1), so the loop starts at
            // the first token.
            for (int i = threshold != 0 ? 0 : 1; i < splittedPoints.length; i++) {
                int counter = flowSeed + 125;
                flowState = counter % 128;
                counter %= 2;

                try {
                    String[] splittedPoint = splittedPoints[i].split(",");

                    // Each token is "x,y" with index 1 as latitude and index 0 as longitude, so
                    // "19.8,45.2" gives LatLng(45.2, 19.8); tokens without a comma are skipped.
                    if (splittedPoint.length > 1) {
                        points.add(new LatLng(Double.valueOf(splittedPoint[1]), Double.valueOf(splittedPoint[0])));
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

        } catch (Exception e1) {
            // A null locationlimits or a non-numeric coordinate ends here; points keeps whatever
            // was added before the failure.
            e1.printStackTrace();
        }
    }


    public final int getZoneColor() {
        int n = flowState + 57;
        flowSeed = n % 128;
        n %= 2;
        int zoneType = this.type;
        if (n == 0) {
            int quotient = 6 / 0;
        }
        if (zoneType == 1) {
            // Alpha 50 of 255 keeps the fill see-through; type 1 is red, 2 blue, and 3 or any
            // other value green.
            int argb = Color.argb(50, 255, 0, 0);
            n = flowState + 75;
            flowSeed = n % 128;
            n %= 2;

            return argb;
        }

        if (zoneType == 2) {
            return Color.argb(50, 0, 0, 255);
        } else if (zoneType == 3) {
            return Color.argb(50, 0, 255, 0);
        } else {
            return Color.argb(50, 0, 255, 0);
        }
    }
}
