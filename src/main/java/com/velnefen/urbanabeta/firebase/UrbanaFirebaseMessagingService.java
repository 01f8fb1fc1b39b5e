/*
 * Handles incoming Firebase Cloud Messaging messages by reading the notification body when the
 * message carries a notification payload.
 */
package com.velnefen.urbanabeta.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class UrbanaFirebaseMessagingService extends FirebaseMessagingService {
    private static int dispatchCounter;
    private static int dispatchState = 1;

    public UrbanaFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        dispatchCounter = (dispatchState + 85) % 128;
        // getNotification returns null for data-only messages, so this check keeps getBody from
        // throwing NullPointerException.
        if (remoteMessage.getNotification() != null) {
            remoteMessage.getNotification().getBody();
        }
        dispatchCounter = (dispatchState + 91) % 128;
    }
}
