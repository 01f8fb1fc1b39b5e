/*
 * Plain holder of bike counters as int fields, with no behaviour.
 */
package com.velnefen.urbanabeta.data;

public class BikeInfo {
    private int connected;
    public int free;
    public int total;
    public int available;
    public int ticket;
    public int open;
    private int updated;
}
