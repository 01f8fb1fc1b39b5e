package com.velnefen.urbanabeta.requests;

/**
 * Login of a device (or of the watch): its keys, a description and the app's version.
 */
public class LoginRequest {
    public String cuid;
    public String imei;
    public String device;
    public String version;

    public LoginRequest(String cuid, String imei, String device, String version) {
        this.cuid = cuid;
        this.imei = imei;
        this.device = device;
        this.version = version;
    }
}
