package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.POI;

import java.util.List;

/**
 * Declares its own status. Reading from pois yields Object because of the super wildcard.
 */
public class SearchPOIResponse {
    public int status;
    public List<? super POI> pois;
}
