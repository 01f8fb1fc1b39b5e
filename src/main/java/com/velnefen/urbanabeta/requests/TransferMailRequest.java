package com.velnefen.urbanabeta.requests;

/**
 * Sends the history to an e-mail address.
 */
public class TransferMailRequest extends Request {
    public String email;

    public TransferMailRequest(String token, String email) {
        super(token);
        this.email = email;
    }
}
