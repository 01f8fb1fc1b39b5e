package com.velnefen.urbanabeta.requests;

/**
 * Pays parking: type 0 from the card, 1 otherwise; minutes, plate, zone, time in seconds and the card state.
 */
public class ParkingPaymentSSRequest extends Request {
    public int type;
    public int time;
    public String register;
    public String zone;
    public long timestamp;
    public String ssr;

    public ParkingPaymentSSRequest(String token, int type, int time, String register, String zone, long timestamp, String ssr) {
        super(token);
        this.type = type;
        this.time = time;
        this.register = register;
        this.zone = zone;
        this.timestamp = timestamp;
        this.ssr = ssr;
    }
}
