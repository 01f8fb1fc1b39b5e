package com.velnefen.urbanabeta.requests;

/**
 * A page of the history from an offset.
 */
public class HistoryRequest extends Request {
    public int offset;

    public HistoryRequest(String token, int offset) {
        super(token);
        this.offset = offset;
    }
}
