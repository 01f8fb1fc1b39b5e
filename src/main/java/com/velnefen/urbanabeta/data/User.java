/*
 * Plain holder of account fields, all private, with no methods.
 */
package com.velnefen.urbanabeta.data;

public class User {
    private String email;
    private String password;
    private String phoneNumber;
    private int monetaStatus;
}
