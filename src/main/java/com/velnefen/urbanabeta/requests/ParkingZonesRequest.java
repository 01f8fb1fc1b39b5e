package com.velnefen.urbanabeta.requests;

/**
 * The parking zones.
 */
public class ParkingZonesRequest extends Request {

    public ParkingZonesRequest(String token) {
        super(token);
    }
}
