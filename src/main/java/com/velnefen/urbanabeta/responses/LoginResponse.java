/*
 * Login reply carrying card_status, token, mkl_data, and a message title and body.
 */
package com.velnefen.urbanabeta.responses;

public class LoginResponse extends Response {
    public int card_status;
    public String mkl_data;
    public String messageTitle;
    public String messageBody;
    public String token;
}
