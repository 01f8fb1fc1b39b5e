/*
 * Checks card validation through NFCService. Each validation returns the reader's answer and also
 * opens ValidationActivity, whose status text is compared with the expected one.
 */
package com.velnefen.urbanabeta.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velnefen.urbanabeta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.ui.AppApplication;
import app.ui.ValidationActivity;
import reader.StandInReader;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    private static String validate(NFCService service, int fare, String terminal, String expectedStatus) {
        String answer = StandInReader.validate(service, fare, terminal);
        // getNextStartedActivity removes the intent it returns, so each call reads only the screen
        // this validation started.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ValidationActivity screen = Robolectric.buildActivity(ValidationActivity.class, shown).setup().get();
        assertEquals(expectedStatus, ((TextView) screen.findViewById(R.id.card_status)).getText().toString());
        return answer;
    }

    @Test
    public void readerValidatesRidesAgainstTheStoredCardState() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        app.nfcSettings = new NFCSettings(app);
        app.nfcSettings.ss("balance=200\nrevision=1\n".getBytes(StandardCharsets.UTF_8));
        NFCService service = Robolectric.setupService(NFCService.class);

        // 200 less the 160 fare leaves 40, answered as OK:40.
        assertEquals("OK:40", validate(service, 160, "0000abcd", "Validacija uspešna!"));
        assertEquals("40", app.nfcSettings.getValue());
        // The same terminal again is refused with ERR:102 and charged nothing. Another terminal is
        // answered OK:40, with the balance still 40.
        assertEquals("ERR:102", validate(service, 160, "0000abcd", "Že validirana!"));
        assertEquals("OK:40", validate(service, 160, "0000beef", "Prestop!"));
        app.nfcSettings.flush();
        // After flush, the second terminal is refused with ERR:2, since 40 is below the 160 fare,
        // and the balance stays 40.
        assertEquals("ERR:2", validate(service, 160, "0000beef", "Premalo dobroimetja!"));
        assertEquals("40", app.nfcSettings.getValue());
    }
}
