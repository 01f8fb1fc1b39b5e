package com.velnefen.urbanabeta.requests;

/**
 * Registration of the watch with its token.
 */
public class RegisterRequest extends Request {
    public String name;
    public String surname;
    public String email;
    public String phone;
    public String address;
    public String city;

    public RegisterRequest(String token, String name, String surname, String email, String phone, String address, String city) {
        super(token);
        this.name = name;
        this.surname = surname;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.city = city;
    }
}
