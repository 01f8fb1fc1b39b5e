/*
 * Tests watch provisioning and credit transfer through the Gear screen. Before each test a new
 * watch object is placed in the static SAAgent.watch, so no state carries over between tests. The
 * test logs in on the stub server, sets NFC permission and help in prefs, and gives rebuilt NFC
 * settings bytes holding balance=1000 and revision=1. The Gear fragment should then show the
 * watch's id and give it a key. Tapping transfer, the 5 top-up button, the confirm button and the
 * success dialog's yes should leave 500 on the phone and 500 on the watch.
 */
package com.velnefen.urbanabeta.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.StandInWatch;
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

import app.ui.AppApplication;
import app.ui.MainActivity;
import stub.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class GearTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Before
    public void start() throws Exception {
        SAAgent.watch = new StandInWatch();
    }


    /**
     * Advances the main looper in 50 ms steps until millis is reached, sleeping 10 ms of real time
     * per step so background threads can post results. For example, settle(200) makes four steps.
     * InfoTest and MapTest use it too.
     */
    static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void watchIsProvisionedAndGetsCreditFromThePhone() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        String token = stub.login(app, "phone");
        app.prefs.editor.putBoolean("URBANA_NFC_PERMISION", true).putBoolean("HELP", true).commit();
        // NFCSettings is rebuilt after the prefs commit so that the new instance is built after
        // these values are written.
        app.nfcSettings = new NFCSettings(app);
        app.nfcSettings.ss("balance=1000\nrevision=1\n".getBytes(StandardCharsets.UTF_8));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragment("GEAR_FRAGMENT", FragmentGear.class);
        settle(5000);
        assertEquals(SAAgent.watch.id, ((TextView) main.findViewById(R.id.textViewGearID)).getText().toString());
        assertFalse("the watch got no key", SAAgent.watch.key.isEmpty());

        main.findViewById(R.id.buttonGearTransfer).performClick();
        settle(200);
        main.findViewById(R.id.button_top_up_5).performClick();
        settle(200);
        // The latest dialog at this point is the top-up confirmation; after its confirm button,
        // the next latest dialog is checked by its title against payment_success_title.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        settle(1000);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.payment_success_title), ((TextView) success.findViewById(R.id.confirm_title)).getText().toString());
        success.findViewById(R.id.confirm_yes).performClick();
        settle(5000);

        // 1000 minus the 500 moved to the watch.
        assertEquals("500", app.nfcSettings.getValue());
        assertEquals(500, SAAgent.watch.credit);
    }
}
