/*
 * Plain holder for one history entry: ticket, station, route, point of sale, amount and wallet
 * balance, with a string timestamp.
 */
package com.velnefen.urbanabeta.data;

public class HistoryLine {
    private int ticketId;
    public String stationName;
    public int walletBalance;
    public String routeName;
    public String typeName;
    public String timestamp;
    private int validationType;
    public String posName;
    public int amount;
    public int typeId;
    public String ticketName;

    public HistoryLine() {
    }
}
