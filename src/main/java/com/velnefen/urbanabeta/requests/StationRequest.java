package com.velnefen.urbanabeta.requests;

/**
 * Arrivals at a station, or a garage's details, by its id.
 */
public class StationRequest extends Request {
    public String id;

    public StationRequest(String token, String id) {
        super(token);
        this.id = id;
    }
}
