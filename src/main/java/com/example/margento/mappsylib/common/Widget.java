package com.example.margento.mappsylib.common;

import java.io.Serializable;

/**
 * The data an app hands to the wallet app for its widget, sent as an intent extra.
 */
public class Widget implements Serializable {
    private static final long serialVersionUID = 1L;
}
