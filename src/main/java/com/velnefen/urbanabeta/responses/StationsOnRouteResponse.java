/*
 * Response payload that lists Station entries in stations.
 */
package com.velnefen.urbanabeta.responses;

import com.velnefen.urbanabeta.data.Station;

import java.util.List;

public class StationsOnRouteResponse extends Response {
    public List<Station> stations;
}
