package com.velnefen.urbanabeta.requests;

/**
 * Moves credit in cents to the watch, with the card state.
 */
public class GearTransferSSRequest extends Request {
    public String tokenGear;
    public int amount;
    public String ssr;

    public GearTransferSSRequest(String token, String tokenGear, int amount, String ssr) {
        super(token);
        this.tokenGear = tokenGear;
        this.amount = amount;
        this.ssr = ssr;
    }
}
