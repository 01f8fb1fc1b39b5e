/*
 * Holds one string, res. It does not extend Response, so it has no status field.
 */
package com.velnefen.urbanabeta.responses;

public class EncryptedResponse {
    public String res;
}
