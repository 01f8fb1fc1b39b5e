/*
 * Pairs an Amount with an expiration value held as a long, as a serializable plain record.
 */
package com.example.margento.mappsylib.common;

import java.io.Serializable;

public class SVAAccount implements Serializable{
    private static final long serialVersionUID = 10L;

    /**
     * Null until set when the no-argument constructor is used.
     */
    private Amount amount;

    /**
     * Defaults to 0; no unit or range is enforced here.
     */
    private long expirationDate;

    public SVAAccount() {

    }

    public SVAAccount(Amount amount, long expirationDate) {
        this.amount = amount;
        this.expirationDate = expirationDate;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }
}
