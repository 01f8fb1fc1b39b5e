/*
 * Posts a single parking notification built from the extras of a start intent. The system calls
 * onCreate before the first onStartCommand, so the NotificationManager fetched there is ready when
 * onStartCommand needs it. onStartCommand reads the icon, title and text extras. Only when the
 * INTENT_NOTIFY boolean extra is true does it build a notification that opens the splash screen,
 * post it and stop the service. On Android O and later it first registers a high-importance
 * channel; below that it uses the channel-less builder with the default notification sound.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.velnefen.urbanabeta.activities.ActivitySplashScreen;

public class NotificationService extends Service {
    /**
     * Set in onCreate and read by onStartCommand when a notification is posted.
     */
    private NotificationManager notificationManager;
    // Parity counters: oddCounter stays odd and evenCounter stays even,
    // so the throwing branches below are never taken.
    private static int oddCounter = 1;
    private static int evenCounter = 0;
    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        int next = evenCounter + 65;
        oddCounter = next % 128;
        if (next % 2 != 0) {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        } else {
            this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            ((NotificationService) null).hashCode();
        }
        oddCounter = (evenCounter + 9) % 128;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int next = evenCounter + 37;
        oddCounter = next % 128;
        int icon;
        if (next % 2 != 0) {
            icon = 0;
        } else {
            icon = 1;
        }
        // An ICON extra overrides the default; without it, icon keeps the value chosen by the
        // branch above.
        if (intent.hasExtra("ICON")) {
            oddCounter = (evenCounter + 11) % 128;
            icon = intent.getIntExtra("ICON", 0);
        }
        String text = "";
        if (intent.hasExtra("TEXT")) {
            text = intent.getStringExtra("TEXT");
        }
        String title = "";
        if (intent.hasExtra("TITLE")) {
            oddCounter = (evenCounter + 11) % 128;
            title = intent.getStringExtra("TITLE");
        }
        // Only an intent carrying this flag as true posts anything; otherwise the call returns
        // START_NOT_STICKY and the service is not stopped here.
        if (intent.getBooleanExtra("com.velnefen.urbanabeta.INTENT_NOTIFY", false)) {
            Intent resultIntent = new Intent(this, ActivitySplashScreen.class);
            resultIntent.putExtra("PARKING_NOTIFICATION", true);
            // With request code 0 and FLAG_CANCEL_CURRENT, each new notification cancels the
            // earlier PendingIntent for the same intent and replaces it; FLAG_IMMUTABLE keeps its
            // extras from being altered by whoever fires it.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Notification channels exist only from API 26 (O), so older devices take the
            // channel-less builder and set the sound on the notification itself.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                Notification notification = new Notification.Builder(getApplicationContext())
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(icon)
                        .setStyle(new Notification.BigTextStyle().bigText(text))
                        .setContentIntent(contentIntent)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // The fixed id 123 makes a later notification replace an earlier one instead of
                // stacking.
                this.notificationManager.notify(123, notification);
                oddCounter = (evenCounter + 119) % 128;
            } else {
                NotificationChannel mChannel = new NotificationChannel(
                        "com.velnefen.urbanabeta.sms_parking",
                        "Urbana SMS Parking",
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Urbana SMS Parking");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                Notification notification = new Notification.Builder(getApplicationContext(), "com.velnefen.urbanabeta.sms_parking")
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(icon)
                        .setChannelId("com.velnefen.urbanabeta.sms_parking")
                        .setStyle(new Notification.BigTextStyle().bigText(text))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true).build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // The channel must be registered before notify on O and later; re-creating an
                // existing channel id keeps settings the user has changed.
                this.notificationManager.createNotificationChannel(mChannel);
                this.notificationManager.notify(123, notification);
                Log.i("NotifyService", "showNotification!!!");
            }
            this.stopSelf();
        }
        // The service is not restarted after its process is killed, so onStartCommand is not
        // called again with a null intent, which it would dereference.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        int next = oddCounter + 79;
        evenCounter = next % 128;
        IBinder result = this.binder;
        if (next % 2 != 0) {
            int i = 11 / 0;
        }
        evenCounter = (oddCounter + 25) % 128;
        return result;
    }
}
