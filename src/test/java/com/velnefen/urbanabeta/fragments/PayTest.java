/*
 * Walks the money screens of one MainActivity against the stub server: a phone-number registration
 * with its code and the top-ups that follow, the tickets and history lists with a receipt
 * download, and an email login. start logs in, gives the card 1000 cents and builds the activity
 * that every test drives. Navigation is checked through the fragment in the container, and amounts
 * through the card balance in cents, so a 5 € top-up turns 1000 into 1500.
 */
package com.velnefen.urbanabeta.fragments;

import static com.velnefen.urbanabeta.fragments.GearTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velnefen.urbanabeta.R;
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
import java.util.concurrent.TimeUnit;

import app.ui.AppApplication;
import app.ui.MainActivity;
import app.ui.PaymentTask;
import com.velnefen.urbanabeta.requests.ParkingPaymentSSRequest;
import stub.StubServer;
import stub.StubServerRule;

/** The money screens as a user goes through them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The stub server for each test; its after step sets operatorPays back to false, so a paying
     * operator never carries over into the next test.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private AppApplication app;
    private MainActivity main;
    /**
     * The login token, used to read this device's account on the stub and to build a payment
     * request.
     */
    private String token;

    @Before
    public void start() throws Exception {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        token = stub.login(app, "phone");
        app.prefs.editor.putBoolean("URBANA_NFC_PERMISION", true).putBoolean("HELP", true).commit();
        app.nfcSettings = new NFCSettings(app);
        app.nfcSettings.ss("balance=1000\nrevision=1\n".getBytes(StandardCharsets.UTF_8));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    /**
     * The fragment now in the main container, used to check which screen navigation reached.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Taps the 5 € amount and confirms, then returns the title of the newest dialog, the outcome:
     * either the success title or the failure title.
     */
    private String topUpFiveEuros() throws InterruptedException {
        main.findViewById(R.id.ButtonTopupAmount05).performClick();
        settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        settle(1000);
        Dialog outcome = ShadowDialog.getLatestDialog();
        return ((TextView) outcome.findViewById(R.id.confirm_title)).getText().toString();
    }

    @Test
    public void phoneNumberIsRegisteredAndConfirmedThenTopUpIsRefusedUntilTheOperatorPays() throws Exception {
        main.showFragment("MONETA_FRAGMENT", main.getServiceFragmentClass(1));
        settle(100);
        ((EditText) main.findViewById(R.id.edit_phone_number)).setText("38640123456");
        main.findViewById(R.id.btn_register_continue).performClick();
        settle(1000);
        assertTrue(shown() instanceof FragmentConfirmMoneta);
        ((EditText) main.findViewById(R.id.edit_text_code)).setText(stub.server.account(token).smsCode);
        main.findViewById(R.id.btn_confirm_code).performClick();
        settle(1000);
        assertEquals(1, app.prefs.prefs.getInt("URBANA_MONETA_STATUS", -1));
        assertTrue(shown() instanceof FragmentTopUp);

        // Until the operator pays, the top-up is refused and the balance stays at 1000.
        assertEquals(main.getString(R.string.payment_failed_title), topUpFiveEuros());
        assertEquals("1000", app.nfcSettings.getValue());
        // Static flag on the stub server; StubServerRule.after clears it.
        StubServer.operatorPays = true;
        assertEquals(main.getString(R.string.payment_success_title), topUpFiveEuros());
        // 1000 plus 500 cents.
        assertEquals("1500", app.nfcSettings.getValue());
    }

    @Test
    public void ticketsShowTheCheckInAndHistoryGivesTheReceipt() throws Exception {
        app.nfcSettings.prepare();
        NFCSettings.applyKey("VALIDATE:160:0000abcd".getBytes(StandardCharsets.US_ASCII));
        // Timer threads alive before the tickets screen opens, so the ones it starts can be told
        // apart later.
        java.util.Set<Thread> timersBefore = timers();
        main.showFragment("TICKETS_FRAGMENT", FragmentTickets.class);
        settle(1000);
        RecyclerView tickets = main.findViewById(R.id.listViewTickets);
        assertEquals(1, tickets.getAdapter().getItemCount());
        // The check-in's row says what it is, and counts the time since the ride (not up to a later date).
        Thread.sleep(1100);
        settle(1000);
        View checkIn = tickets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(main.getString(R.string.ticket_check_in), ((TextView) checkIn.findViewById(R.id.ticket_title)).getText().toString());
        assertEquals("00h 00min", ((TextView) checkIn.findViewById(R.id.ticket_time_expires)).getText().toString());

        // One payment record for the history. get waits at most 10 seconds and throws on timeout,
        // so a hung request fails the test instead of stalling it.
        PaymentTask pay = new PaymentTask(app, new ParkingPaymentSSRequest(token, 0, 60, "LJAB123", "A", 0, ""), null);
        pay.execute(pay.params);
        pay.get(10, TimeUnit.SECONDS);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        main.showFragment("HISTORY_FRAGMENT", FragmentHistory.class);
        settle(1000);
        RecyclerView history = main.findViewById(R.id.list_view_history);
        assertEquals(1, history.getAdapter().getItemCount());
        // The tickets' once-a-second refresh ended with their screen.
        for (Thread timer : timers()) {
            if (!timersBefore.contains(timer)) {
                timer.join(2000);
                assertTrue("a timer of the tickets runs on", !timer.isAlive());
            }
        }
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download_receipt).performClick();
        // The newest started activity, once the receipt is downloaded: the save picker for it.
        Intent picker = null;
        // Polls up to 100 rounds of settle(100). peekNextStartedActivity leaves the intent in
        // place, and the loop stops once the newest started activity is a create-document request.
        for (int i = 0; i < 100 && (picker == null || !Intent.ACTION_CREATE_DOCUMENT.equals(picker.getAction())); i++) {
            settle(100);
            picker = shadowOf(main).peekNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());

        // A line of a kind the list doesn't know shows neither the amount nor the icon of the line before.
        com.velnefen.urbanabeta.data.HistoryLine unknown = new com.velnefen.urbanabeta.data.HistoryLine();
        unknown.typeId = 99;
        ((app.ui.HistoryAdapter) history.getAdapter()).lines.set(0, unknown);
        history.getAdapter().notifyDataSetChanged();
        settle(100);
        View row = history.findViewHolderForAdapterPosition(0).itemView;
        // An empty amount and no drawable show that binding cleared the row rather than keeping
        // the earlier line's values.
        assertEquals("", ((TextView) row.findViewById(R.id.amountView)).getText().toString());
        assertEquals(null, ((android.widget.ImageView) row.findViewById(R.id.icon)).getDrawable());
    }

    /**
     * Live threads whose names start with Timer-, the default naming of java.util.Timer threads.
     */
    private static java.util.Set<Thread> timers() {
        java.util.Set<Thread> timers = new java.util.HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void creditTransferByEmailIsKeptOnTheAccount() throws Exception {
        // Logs in with an email address: the stub account for this token must record it, and the
        // wallet screen must follow.
        main.showFragment("LOGIN_FRAGMENT", FragmentLogin.class);
        settle(100);
        ((EditText) main.findViewById(R.id.form_login_username)).setText("ana@example.com");
        main.findViewById(R.id.form_login_btn).performClick();
        settle(1000);
        assertEquals("ana@example.com", stub.server.account(token).email);
        assertTrue(shown() instanceof FragmentWallet);
    }
}
