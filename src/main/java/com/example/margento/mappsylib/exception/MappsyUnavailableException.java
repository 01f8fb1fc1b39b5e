package com.example.margento.mappsylib.exception;

/**
 * The wallet app that Mappsy talks to is not installed.
 */
public class MappsyUnavailableException extends Exception {
    public MappsyUnavailableException(String message) {
        super(message);
    }
}
