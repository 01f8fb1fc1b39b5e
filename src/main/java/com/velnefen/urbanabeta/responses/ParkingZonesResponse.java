/*
 * Response payload that carries the ParkingZone entries in zones, alongside the inherited status.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.ParkingZone;

import java.util.ArrayList;

public class ParkingZonesResponse extends Response {
    public ArrayList<ParkingZone> zones;
}
