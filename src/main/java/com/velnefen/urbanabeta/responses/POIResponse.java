/*
 * A private POI and an int type. It does not extend Response, so it has no status field.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.POI;

public class POIResponse {
    private POI poi;
    private int type;
}
