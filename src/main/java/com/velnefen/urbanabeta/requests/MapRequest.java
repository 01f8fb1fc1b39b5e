package com.velnefen.urbanabeta.requests;

/**
 * Points of one type inside the map's visible bounds, in degrees times 1e6.
 */
public class MapRequest extends Request {
    public int type;
    public int lat1;
    public int lon1;
    public int lat2;
    public int lon2;

    public MapRequest(String token, int type, int lat1, int lon1, int lat2, int lon2) {
        super(token);
        this.type = type;
        this.lat1 = lat1;
        this.lon1 = lon1;
        this.lat2 = lat2;
        this.lon2 = lon2;
    }
}
