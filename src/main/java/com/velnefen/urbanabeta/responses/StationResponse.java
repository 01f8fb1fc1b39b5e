/*
 * Response payload that lists StationArrival entries in arrivals.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.StationArrival;

import java.util.List;

public class StationResponse extends Response {
    public List<StationArrival> arrivals;
}
