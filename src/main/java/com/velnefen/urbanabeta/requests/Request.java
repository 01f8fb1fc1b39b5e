package com.velnefen.urbanabeta.requests;

/**
 * A request to the server; the token names the device.
 */
public class Request {
    public String token;

    public Request(String token) {
        this.token = token;
    }
}
