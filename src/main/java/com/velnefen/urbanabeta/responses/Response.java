/*
 * Base of the reply classes that extend it: a public int status and a private statusDescription
 * with no accessor.
 */
package com.velnefen.urbanabeta.responses;

public class Response {
    public int status;
    private String statusDescription;
}
