/*
 * Payment reply with private amount, balance, time, trReference and validity fields, none of which
 * have accessors.
 */
package com.velnefen.urbanabeta.responses;

public class ParkingPaymentResponse extends Response {
    private int amount;
    private int balance;
    private int time;
    private String trReference;
    private String validity;
}
