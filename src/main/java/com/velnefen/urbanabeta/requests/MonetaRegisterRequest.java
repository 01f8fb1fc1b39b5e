package com.velnefen.urbanabeta.requests;

/**
 * Registers the phone number for payment through the mobile operator; an empty number removes it.
 */
public class MonetaRegisterRequest extends Request {
    public String msisdn;

    public MonetaRegisterRequest(String token, String msisdn) {
        super(token);
        this.msisdn = msisdn;
    }
}
