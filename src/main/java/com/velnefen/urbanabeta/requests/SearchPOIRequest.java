package com.velnefen.urbanabeta.requests;

/**
 * Search of points by text and type (0 for all) near a place in degrees times 1e6, from an offset.
 */
public class SearchPOIRequest extends Request {
    public String query;
    public int type;
    public int latitude;
    public int longitude;
    public int offset;

    public SearchPOIRequest(String token, String query, int type, int latitude, int longitude, int offset) {
        super(token);
        this.query = query;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.offset = offset;
    }
}
