/*
 * Adds two private int balances, balanceFrom and balanceTo, which this class gives no accessors.
 */
package com.velnefen.urbanabeta.responses;

public class GearTransferResponse extends Response {
    private int balanceFrom;
    private int balanceTo;
}
