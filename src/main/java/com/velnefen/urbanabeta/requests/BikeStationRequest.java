package com.velnefen.urbanabeta.requests;

/**
 * A bike station's state by its id.
 */
public class BikeStationRequest extends Request {
    public String id;

    public BikeStationRequest(String token, String id) {
        super(token);
        this.id = id;
    }
}
