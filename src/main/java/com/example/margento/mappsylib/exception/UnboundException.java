package com.example.margento.mappsylib.exception;

/**
 * This app is not bound with the wallet app yet.
 */
public class UnboundException extends Exception {
    public UnboundException(String message) {
        super(message);
    }
}
