/*
 * Adds public monetaStatus, msisdn and ss to the inherited status field.
 */
package com.velnefen.urbanabeta.responses;

public class RegisterSSResponse extends Response {
    public int monetaStatus;
    public String msisdn;
    public String ss;
}
