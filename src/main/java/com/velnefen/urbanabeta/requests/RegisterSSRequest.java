package com.velnefen.urbanabeta.requests;

/**
 * Registration of the device with the user's e-mail; publicKey is the key the server encrypts the card state to.
 */
public class RegisterSSRequest extends Request {
    public String email;
    public String cuid;
    public int type;
    public String device;
    public String version;
    public String idEnc;
    public String imsiEnc;
    public String publicKey;

    public RegisterSSRequest(String token, String email, String cuid, int type, String device, String version, String idEnc, String imsiEnc, String publicKey) {
        super(token);
        this.email = email;
        this.cuid = cuid;
        this.type = type;
        this.device = device;
        this.version = version;
        this.idEnc = idEnc;
        this.imsiEnc = imsiEnc;
        this.publicKey = publicKey;
    }
}
