/*
 * Like ParkingPaymentResponse, but amount, time and validity are public, and a public ss string is
 * added.
 */
package com.velnefen.urbanabeta.responses;

public class ParkingPaymentSSResponse extends Response {
    public int amount;
    private int balance;
    public int time;
    private String trReference;
    public String validity;
    public String ss;
}
