/*
 * Adds public balance, klipkey and a products string list, plus private monetaStatus and msisdn,
 * to the status.
 */
package com.velnefen.urbanabeta.responses;

import java.util.ArrayList;

public class RegisterResponse extends Response {
    public int balance;
    public String klipkey;
    public ArrayList<String> products;
    private int monetaStatus;
    private String msisdn;
}
