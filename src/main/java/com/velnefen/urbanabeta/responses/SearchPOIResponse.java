/*
 * Carries POI results in pois. It is standalone rather than a Response subclass.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.POI;

import java.util.List;

/**
 * Declares its own status.
 */
public class SearchPOIResponse {
    public int status;
    public List<POI> pois;
}
