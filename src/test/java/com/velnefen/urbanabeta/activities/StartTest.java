/*
 * Runs the app's start-up chain against the stub server held by StubServerRule: splash, then
 * RegistrationActivity, then MainActivity. nextStarted is the shared step: it advances the main
 * looper and polls an activity for the next activity it started, and AppStart uses it as well.
 * Each test builds the next activity from the intent the previous one started. askedForEmail puts
 * this device's key in the stub server's askForEmail set before the splash runs, which sends
 * registration to the login form. The two tests built on it then take the form's submit path and
 * its skip path.
 */
package com.velnefen.urbanabeta.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.fragments.FragmentInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.ui.AppApplication;
import app.ui.MainActivity;
import app.ui.RegistrationActivity;
import stub.StubServer;
import stub.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Gives each test a stub server; stub.server is read later to look up the registered account.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();



    /** Runs the main looper until the activity starts another one, while tasks run in the background. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Makes up to 200 rounds, each advancing the looper by 100 ms and then sleeping 20 ms so
        // background threads can finish. That is 20 s of looper time and about 4 s of real time
        // before null is returned. getNextStartedActivity removes the intent it returns, so each
        // start is seen once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void splashLogsInRegistersAndOpensTheMainWindow() throws Exception {
        Activity splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        Intent registration = nextStarted(splash);
        assertNotNull("login did not go on", registration);
        assertEquals(RegistrationActivity.class.getName(), registration.getComponent().getClassName());

        Activity registering = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        Intent main = nextStarted(registering);
        assertNotNull("registration did not go on", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Registration is expected to leave the prefs marked registered and the NFC settings value
        // at 1000.
        assertTrue(app.prefs.isRegistered());
        assertEquals("1000", app.nfcSettings.getValue());

        MainActivity window = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the fragment container holds the first screen, which is expected to be
        // FragmentInfo.
        Fragment shown = window.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof FragmentInfo);
        assertEquals("Informacije", window.<android.widget.TextView>findViewById(R.id.title).getText().toString());
    }

    /** Starts the app on a device that the server asks for its e-mail: the registration shows the login form. */
    private static RegistrationActivity askedForEmail() throws InterruptedException {
        // The key is added before the splash is built because the login that decides the
        // registration path starts there.
        StubServer.askForEmail.add(app.ui.DeviceUtils.getDeviceKeyWithSeparator(RuntimeEnvironment.getApplication(), false));
        Activity splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        Intent registration = nextStarted(splash);
        // On this path the registration intent carries FIRST_CUID set to true.
        assertTrue(registration.getBooleanExtra("FIRST_CUID", false));

        RegistrationActivity registering = Robolectric.buildActivity(RegistrationActivity.class, registration).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(registering.getSupportFragmentManager().findFragmentById(R.id.content_registration) instanceof com.velnefen.urbanabeta.fragments.FragmentLogin);
        return registering;
    }

    @Test
    public void anEmailEnteredThereIsRegisteredOnceTheTermsAreLeft() throws Exception {
        RegistrationActivity registering = askedForEmail();
        ((android.widget.EditText) registering.findViewById(R.id.form_login_username)).setText("ana@example.com");
        // Submits the entered e-mail; the terms are shown next, and leaving them with the back
        // button is what lets registration go on to MainActivity.
        registering.findViewById(R.id.form_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        registering.findViewById(R.id.button_legal_back).performClick();
        Intent main = nextStarted(registering);
        assertNotNull("registration did not go on", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The stub server's account for the app's current token must hold the entered e-mail.
        assertEquals("ana@example.com", stub.server.account(((AppApplication) RuntimeEnvironment.getApplication()).getToken()).email);
    }

    @Test
    public void deviceAskedForItsEmailGetsTheLoginFormAndTheTerms() throws Exception {
        RegistrationActivity registering = askedForEmail();
        // Skipping the form still leads to the terms, checked by the WebView's last loaded URL
        // ending in terms.html.
        registering.findViewById(R.id.form_login_btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView terms = registering.findViewById(R.id.webview_legal);
        assertTrue(shadowOf(terms).getLastLoadedUrl().endsWith("terms.html"));
    }
}
