package com.example.margento.mappsylib.common;

import java.io.Serializable;

/**
 * An app known to the wallet app, whose notification settings NotificationSetting holds.
 */
public class Application implements Serializable {
    private static final long serialVersionUID = 1L;
}
