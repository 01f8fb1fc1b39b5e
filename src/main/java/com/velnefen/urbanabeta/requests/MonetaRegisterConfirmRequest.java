package com.velnefen.urbanabeta.requests;

/**
 * Confirms the phone number with the code sent by SMS.
 */
public class MonetaRegisterConfirmRequest extends Request {
    public String code;

    public MonetaRegisterConfirmRequest(String token, String code) {
        super(token);
        this.code = code;
    }
}
