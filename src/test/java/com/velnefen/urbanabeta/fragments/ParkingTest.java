/*
 * Drives the parking screen end to end against the stub server. Each test seeds the card's state
 * and plates, opens the screen in a fresh MainActivity, and taps the map and buttons as a user
 * would. It then checks the card balance, the stored parking records, the alarm and notification,
 * or the zone picker. Balances are in cents, so 1000 is 10.00 € and one zone A hour takes 120 off
 * it. openParking must run first: mapOf and payInTheCentre find the map and buttons through the
 * activity it returns.
 */
package com.velnefen.urbanabeta.fragments;

import static com.velnefen.urbanabeta.fragments.GearTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.Registers;
import com.velnefen.urbanabeta.nfc.NFCService;
import com.velnefen.urbanabeta.nfc.NFCSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.ui.AppApplication;
import app.ui.MainActivity;
import reader.StandInReader;
import stub.StubServerRule;

/** Paying for parking in a zone picked on the map, from the card's balance, with its reminder. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
    /**
     * A stub server for each test, with the app pointed at it; its after step resets the server's
     * static flags.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private AppApplication app;

    /**
     * Logs in and installs new card settings before any activity is built, so the activity built
     * later sees a stored token and both flags set to true.
     */
    @Before
    public void start() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        String token = stub.login(app, "phone");
        app.prefs.editor.putBoolean("URBANA_NFC_PERMISION", true).putBoolean("HELP", true).commit();
        app.nfcSettings = new NFCSettings(app);
    }


    /**
     * Seeds the card with the given balance in cents and the plates in the given order, and
     * selects plate 0, or -1 when no plate is given. It then builds a new MainActivity and shows
     * the parking screen in it. A second call, as in noPlateOrTooLittleCreditIsRefused, builds
     * another activity after setting the balance and plates anew.
     */
    private MainActivity openParking(int balance, String... plates) throws Exception {
        app.nfcSettings.ss(("balance=" + balance + "\nrevision=1\n").getBytes(StandardCharsets.UTF_8));
        Registers registers = new Registers();
        for (String plate : plates) {
            registers.registers.add(plate);
        }
        app.prefs.setRegisters(registers);
        app.prefs.setSelectedPlate(plates.length > 0 ? 0 : -1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragment("PARKING_FRAGMENT", FragmentParking.class);
        settle(3000);
        return main;
    }

    /**
     * The map view's getMapAsync posts its callback to the main looper and keeps the GoogleMap it
     * first creates, so this returns the same map any earlier getMapAsync on that view was given.
     * The one-element array lets the lambda hand the map out.
     */
    private static GoogleMap mapOf(MainActivity main) throws InterruptedException {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.parkingMapView)).getMapAsync(m -> map[0] = m);
        settle(100);
        return map[0];
    }

    /** Pays for the zone at the city's centre, with the plate and time on the screen, as a user does. */
    private static void payInTheCentre(MainActivity main) throws InterruptedException {
        // This point lies in zone A, whose hour costs 1.20 €.
        mapOf(main).performMapClick(new LatLng(46.051442, 14.506206));
        settle(200);
        main.findViewById(R.id.buttonPayParking).performClick();
        settle(200);
        // Each dialog is taken as the newest one shown, so the confirm click must follow the pay
        // click, and the refresh button is looked up in the dialog that the confirmation opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_yes).performClick();
        settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRefresh).performClick();
        settle(2000);
    }

    /**
     * Depth-first search of the view tree: true as soon as a TextView at any depth shows exactly
     * the given text. A view that is neither a TextView nor a ViewGroup counts as false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void zoneOnTheMapIsPaidAndTheReminderIsSet() throws Exception {
        MainActivity main = openParking(1000, "LJ AB-123");
        // One polygon for each of the zones A, B and C.
        assertEquals(3, mapOf(main).getPolygons().size());
        payInTheCentre(main);

        // 880 is 1000 less 120, one hour at zone A's 1.20 €.
        assertEquals("880", app.nfcSettings.getValue());
        assertEquals(1, app.prefs.getParkings().parkings.size());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm must exist; the intent saved in its PendingIntent is replayed
        // below.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("no reminder", reminder);

        // The alarm goes off: NotificationService posts the reminder, which opens the parking screen.
        Intent fired = shadowOf(reminder.operation).getSavedIntent();
        // Creates the service with the alarm's intent and delivers it once, with flags 0 and start
        // id 1.
        Robolectric.buildService(app.ui.NotificationService.class, fired).create().startCommand(0, 1);
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertTrue(opens.getBooleanExtra("PARKING_NOTIFICATION", false));
    }

    @Test
    public void aRideOnTheCardStaysPaidAfterAParkingPayment() throws Exception {
        MainActivity main = openParking(1000, "LJ AB-123");
        // The 240 fare leaves 760 on the card, so the parking payment must start from 760: 760
        // less 120 is 640, not the 880 it would be from 1000.
        assertEquals("OK:760", StandInReader.validate(Robolectric.setupService(NFCService.class), 240, "0000abcd"));
        payInTheCentre(main);
        assertEquals("640", app.nfcSettings.getValue());
    }

    @Test
    public void aPlateAddedOnTheScreenIsPaidFor() throws Exception {
        // No plate is stored, so one is added through the plate dialog.
        MainActivity main = openParking(1000);
        main.findViewById(R.id.plateImageLayout).performClick();
        settle(100);
        Dialog plates = ShadowDialog.getLatestDialog();
        ((EditText) plates.findViewById(R.id.plate_new)).setText("LJ CD-456");
        plates.findViewById(R.id.plate_add).performClick();
        settle(100);
        // A finger on the middle of the plate's row picks it.
        View row = ((RecyclerView) plates.findViewById(R.id.plate_list)).findViewHolderForAdapterPosition(0).itemView;
        long now = SystemClock.uptimeMillis();
        // Down and up at the row's centre, 50 ms apart and sharing one down time, make a tap
        // delivered as raw touch events.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        settle(100);
        payInTheCentre(main);
        // The recorded parking carries the plate added on the screen, not one seeded by
        // openParking.
        assertEquals("LJ CD-456", app.prefs.getParkings().parkings.get(0).register);
    }

    @Test
    public void aTapSelectsTheZoneUnderItAndATapOutsideEveryZoneSelectsNone() throws Exception {
        MainActivity main = openParking(1000, "LJ AB-123");
        // All three taps go to one map and one picker, so each check sees the value move away from
        // the last one.
        GoogleMap map = mapOf(main);
        NumberPicker zones = main.findViewById(R.id.numberPicekrZones);
        // Value 1 is the "/" placeholder, so zones A, B and C show as 2, 3 and 4.
        map.performMapClick(new LatLng(46.063, 14.506));
        settle(200);
        assertEquals(3, zones.getValue());
        map.performMapClick(new LatLng(46.040, 14.515));
        settle(200);
        assertEquals(4, zones.getValue());
        // This point lies in no zone, so the picker must drop back to its minimum.
        map.performMapClick(new LatLng(46.080, 14.530));
        settle(200);
        assertEquals(zones.getMinValue(), zones.getValue());
    }

    @Test
    public void theLastHourLeavesOutTheMinutesAndZonesLeftLoadingAreLoadedOnReturn() throws Exception {
        MainActivity main = openParking(1000, "LJ AB-123");
        mapOf(main).performMapClick(new LatLng(46.051442, 14.506206));
        settle(200);
        // Zone A, 1.20 € an hour for at most 2 hours: 20 minutes, then the hour arrow up to 2 hours.
        main.findViewById(R.id.ivRightArrowTimeMin).performClick();
        main.findViewById(R.id.ivRightArrowTimeMin).performClick();
        main.findViewById(R.id.ivRightArrowTimeHour).performClick();
        settle(200);
        // The hour arrow reaches zone A's 2-hour limit, so the 20 minutes are dropped. The price
        // is 2 × 1.20 € = 2.40 €, not the 2.80 € that 2 h 20 min would cost.
        assertEquals("Parkiraj (2.40\u20ac)", ((TextView) main.findViewById(R.id.buttonPayParking)).getText().toString());

        // The screen is left and shown again while its zones are still on the way.
        java.util.List<Runnable> onTheWay = new java.util.ArrayList<>();
        // From here every AsyncTask the app starts is only queued in onTheWay, so the zone
        // requests are still pending while the new activity is paused and resumed.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(onTheWay::add);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showFragment("PARKING_FRAGMENT", FragmentParking.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause().resume();
        // Robolectric's usual executor comes back before the queued requests are let go.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        // Each held request runs on its own thread after the resume, as if its reply came late.
        for (Runnable request : onTheWay) {
            new Thread(request).start();
        }
        settle(3000);
        // The resumed screen's map must show all three zones from those late replies.
        assertEquals(3, mapOf(controller.get()).getPolygons().size());
    }

    @Test
    public void noPlateOrTooLittleCreditIsRefused() throws Exception {
        // With no plate, the plate line shows the no-register text and payment is disabled.
        MainActivity main = openParking(1000);
        assertEquals(main.getString(R.string.no_car_register), ((TextView) main.findViewById(R.id.tvLicensePlateCity)).getText().toString());
        assertFalse(main.findViewById(R.id.buttonPayParking).isEnabled());

        // 50 is below the 120 that an hour in zone A costs. The payment must be refused with the
        // not-enough-credit text somewhere in the window, and the balance must stay at 50.
        main = openParking(50, "LJ AB-123");
        mapOf(main).performMapClick(new LatLng(46.051442, 14.506206));
        settle(200);
        main.findViewById(R.id.buttonPayParking).performClick();
        settle(200);
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.money_not_enough_nfc)));
        assertEquals("50", app.nfcSettings.getValue());
    }
}
