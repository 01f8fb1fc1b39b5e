/*
 * Schedules one wake-up alarm that starts NotificationService with the parking icon, the given
 * text and title and a notify flag in its extras. Each call to run() does the whole job. The
 * PendingIntent always uses request code 0 and the same service intent, so a later run replaces
 * the earlier alarm instead of adding a second one.
 */
package app.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velnefen.urbanabeta.R;

import java.util.Calendar;

/**
 * Sets the alarm that has NotificationService remind the user 15 minutes before a parking ends.
 */
public final class NotificationRunnable implements Runnable {
    /**
     * 15 × 60 × 1000 = 900000 ms, so a parking that ends at 10:30 rings at 10:15.
     */
    private static final long REMINDER_BEFORE_MS = 15 * 60 * 1000L;

    private final LocalService service;
    private final Calendar parkingEnd;
    private final String text;
    private final String title;

    public NotificationRunnable(LocalService service, Calendar parkingEnd, String text, String title) {
        this.service = service;
        this.parkingEnd = parkingEnd;
        this.text = text;
        this.title = title;
    }

    @Override
    public void run() {
        Intent intent = new Intent(service, NotificationService.class);
        intent.putExtra("ICON", R.drawable.ic_menu_parking);
        intent.putExtra("TEXT", text);
        intent.putExtra("TITLE", title);
        intent.putExtra("com.velnefen.urbanabeta.INTENT_NOTIFY", true);
        PendingIntent pendingIntent = PendingIntent.getService(service, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, parkingEnd.getTimeInMillis() - REMINDER_BEFORE_MS, pendingIntent);
    }
}
