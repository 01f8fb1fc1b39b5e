package com.velnefen.urbanabeta.requests;

/**
 * Top-up through the mobile operator: the PIN, the amount and the balance in cents, the time in seconds and the card state.
 */
public class MonetaTopupSSRequest extends Request {
    public String pin;
    public int amount;
    public int balance;
    public long timestamp;
    public String ssr;

    public MonetaTopupSSRequest(String token, String pin, int amount, int balance, long timestamp, String ssr) {
        super(token);
        this.pin = pin;
        this.amount = amount;
        this.balance = balance;
        this.timestamp = timestamp;
        this.ssr = ssr;
    }
}
