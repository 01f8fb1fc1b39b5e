/*
 * Plain holder for the next three arrivals on one route at a stop, kept as arrival and minute
 * strings.
 */
package com.velnefen.urbanabeta.data;

public class StationArrival {
    public String arrival1;
    public String arrival2;
    public String minutes1;
    public String minutes2;
    public String minutes3;
    public int routeId;
    public String arrival3;
    public String routenumber;
    public String routename;
}
