/*
 * Stores, for one Application value, whether push and email notifications are enabled, as a
 * serializable plain value.
 */
package com.example.margento.mappsylib.common;

import java.io.Serializable;

public class NotificationSetting implements Serializable {
    private static final long serialVersionUID = 6L;

    /**
     * Stays null when the no-argument constructor is used.
     */
    private Application application;

    /**
     * Both flags default to false with the no-argument constructor, so notifications start
     * disabled until set.
     */
    private boolean pushNotification, emailNotification;

    public NotificationSetting() {

    }

    public NotificationSetting(Application application, boolean pushNotification, boolean emailNotification) {
        this.application = application;
        this.pushNotification = pushNotification;
        this.emailNotification = emailNotification;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public boolean isPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(boolean pushNotification) {
        this.pushNotification = pushNotification;
    }

    public boolean isEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(boolean emailNotification) {
        this.emailNotification = emailNotification;
    }
}
