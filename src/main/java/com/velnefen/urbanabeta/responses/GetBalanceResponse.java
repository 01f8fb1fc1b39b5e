/*
 * Response payload that adds a public int balance to the inherited status.
 */
package com.velnefen.urbanabeta.responses;

public class GetBalanceResponse extends Response {
    public int balance;
}
