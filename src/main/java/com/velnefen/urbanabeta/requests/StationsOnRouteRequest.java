package com.velnefen.urbanabeta.requests;

/**
 * The stations of a route.
 */
public class StationsOnRouteRequest extends Request {
    public int routeId;

    public StationsOnRouteRequest(String token, int routeId) {
        super(token);
        this.routeId = routeId;
    }
}
