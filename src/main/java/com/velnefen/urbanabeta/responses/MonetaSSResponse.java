/*
 * Public monetaResponse and ss, private lastSuccessfulTime, on top of the inherited status.
 */
package com.velnefen.urbanabeta.responses;

public class MonetaSSResponse extends Response {
    public int monetaResponse;
    private int lastSuccessfulTime;
    public String ss;
}
