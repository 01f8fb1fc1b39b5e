/*
 * Holds one parking session: zone name, cost, length in minutes, map position, start date and a
 * register string, set either all at once or field by field.
 */
package com.velnefen.urbanabeta.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

public class ActiveParking {
    public int time;
    public String register;
    public LatLng parkingArea;
    public String zone;
    public Calendar date;
    public double amount;

    /**
     * Copies each argument into its field unchecked, so null values are stored as given.
     */
    public ActiveParking(String name, double cost, int minutes, LatLng latLng, Calendar sdate, String nr) {
        try {
            this.zone = name;
            this.amount = cost;
            this.time = minutes;
            this.parkingArea = latLng;
            this.date = sdate;
            this.register = nr;
        } catch (Exception e) {
            throw e;
        }
    }

    public ActiveParking() {
    }
}
