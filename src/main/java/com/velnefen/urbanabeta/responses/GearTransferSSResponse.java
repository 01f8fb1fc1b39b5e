/*
 * Same private balance pair as GearTransferResponse, plus a public string ss.
 */
package com.velnefen.urbanabeta.responses;

public class GearTransferSSResponse extends Response {
    private int balanceFrom;
    private int balanceTo;
    public String ss;
}
