/*
 * Two private ints, lastSuccessfulTime and monetaResponse, which this class gives no accessors.
 */
package com.velnefen.urbanabeta.responses;

public class MonetaResponse extends Response {
    private int lastSuccessfulTime;
    private int monetaResponse;
}
