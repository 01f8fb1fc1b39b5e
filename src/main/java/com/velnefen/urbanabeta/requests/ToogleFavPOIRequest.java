package com.velnefen.urbanabeta.requests;

/**
 * Adds (favourite 1) or removes (0) a point from the user's favourites.
 */
public class ToogleFavPOIRequest extends Request {
    public int type;
    public int id;
    public int favourite;

    public ToogleFavPOIRequest(String token, int type, int id, int favourite) {
        super(token);
        this.type = type;
        this.id = id;
        this.favourite = favourite;
    }
}
