/*
 * Response payload that adds one BikeInfo, bikeStation, to the inherited status.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.BikeInfo;

public class BikeStationResponse extends Response {
    public BikeInfo bikeStation;
}
