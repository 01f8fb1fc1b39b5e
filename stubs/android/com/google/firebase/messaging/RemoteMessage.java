/*
 * Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService).
 */
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    /**
     * Google's class takes a Bundle; this stub takes the title and body.
     */
    public RemoteMessage(String title, String body) {
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
