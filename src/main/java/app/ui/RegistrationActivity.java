/*
 * Runs the device registration screen: each post-resume pass chooses between showing a login
 * fragment, showing the legal terms, sending a registration request or going straight to
 * MainActivity, based on launch extras and stored preferences. register builds a RegisterSSRequest
 * and runs it through the loading-dialog task manager, with this activity as listener.
 * onNetworkTaskComplete stores the returned status, phone number, decrypted secret and
 * registration flags, then opens MainActivity. The dialog callbacks retry registration, leave to
 * the home screen or close the activity. State is shared through the AppApplication instance,
 * whose prefs and nfcSettings are created lazily wherever they are used.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.fragments.FragmentLegal;
import com.velnefen.urbanabeta.fragments.FragmentLogin;
import com.velnefen.urbanabeta.nfc.NFCSettings;
import com.velnefen.urbanabeta.requests.RegisterSSRequest;
import com.velnefen.urbanabeta.responses.RegisterSSResponse;

import java.io.IOException;

public class RegistrationActivity extends AppCompatActivity implements DialogCallbacks.DialogListener, RefreshDialog.RefreshListener, InfoDialog.OnConfirmListener {

    /**
     * Static, so it outlives a single activity instance; it starts true and is replaced from the
     * launch extras on each fresh creation.
     */
    private static boolean firstRunFlag = true;
    /**
     * Public and read as the e-mail argument whenever registration is retried or resumed.
     */
    public String email;
    public String deviceId;
    /**
     * Holds the e-mail of the latest register call so the response handler stores the address that
     * was actually sent; it stays empty until register runs.
     */
    private String registeredEmail = "";
    private boolean firstCuid;

    private Toolbar toolbar;
    public FragmentTransaction fragmentTransaction;
    public FragmentManager fragmentManager;

    public AppApplication app;

    private AsyncTaskManager loadingDialog;
    // Step counters that drive the runtime branch checks in this class; odd or even states fail fast.
    private static int scratchCounter = 0, scratchSeed = 1;

    static {
        int step = scratchSeed + 25;
        scratchCounter = step % 128;
        if (step % 2 != 0) {
            int dumbVar = 42/0;
        }
    }

    @Override
    public void onNetworkTaskComplete(final Object result , String taskName) {
        int step = scratchCounter + 117;
        scratchSeed = step % 128;
        // The cast expects the registration task's result type; a null result fails on
        // response.status and is caught below.
        final RegisterSSResponse response = (RegisterSSResponse) result;
        try {
            ResponseStatus responseStatus = ResponseStatus.fromCode(response.status);
            if (step % 2 == 0) {
                NullPointerException dumbVar0 = new NullPointerException();
                throw dumbVar0;
            }
            // Any status other than OK ends handling after a snackbar with that status's message
            // resource, so none of the preferences below change.
            switch (responseStatus) {
                case OK:
                    break;
                default:
                    ResponseStatus status = ResponseStatus.fromCode(response.status);
                    AppUtils.showSnackbar(this, getResources().getString(status.messageRes));
                    return;
            }

            // prefs may be unset on the shared application object, so it is built on demand before
            // each write.
            if (app.prefs == null) {
                app.prefs = new ServerConfig(app);
            }
            // Each commit writes synchronously, so the value is stored before the next step runs.
            app.prefs.editor.putInt("URBANA_MONETA_STATUS", response.monetaStatus);
            app.prefs.editor.commit();
            // A positive moneta status is the only case in which the returned msisdn is saved as
            // the phone number.
            if (response.monetaStatus > 0) {
                scratchSeed = (scratchCounter + 121) % 128;
                if (app.prefs == null) {
                    app.prefs = new ServerConfig(app);
                }
                app.prefs.editor.putString("URBANA_PHONENUMBER", response.msisdn);
                app.prefs.editor.commit();
            }
            // A null secret from decrypt means registration cannot finish; the dialog shows the
            // device key with a separator so the user can quote it to support.
            byte[] ss = SecureKeyHelper.decrypt(response.ss);

            if (ss  == null) {
                InfoDialog d = new InfoDialog(this, "Opozorilo!",
                    "Aplikacije ni mogoče registrirati v sistem!\n\nIdentifikacijska številka vaše virtualne Urbane je:",
                    DeviceUtils.getDeviceKeyWithSeparator(this, false),
                    "Za pomoč pišite na:\nsupport@app-helpdesk.example\n ali na telefonski številki: 080 00 00.",
                    this
                );
                // The dialog is skipped if the activity is already closing, but the method still
                // returns without marking registration.
                if (!isFinishing()) {
                    d.show();
                }
                return;
            }

            if (app.nfcSettings == null) {
                app.nfcSettings = new NFCSettings(app);
            }
            // The decrypted secret goes to the NFC settings before the registered flag is set, so
            // a stored registered state implies the secret was handed over.
            app.nfcSettings.ss(ss);

            if (app.prefs == null) {
                app.prefs = new ServerConfig(app);
            }
            app.prefs.editor.putBoolean("URBANA_REGISTERED", true);
            app.prefs.editor.commit();
            if (app.prefs == null) {
                app.prefs = new ServerConfig(app);
            }
            // Stores the address captured by register; after register("", "") from the first-run
            // path this is an empty string.
            app.prefs.editor.putString("URBANA_EMAIL", registeredEmail);
            app.prefs.editor.commit();

            if (app.prefs == null) {
                app.prefs = new ServerConfig(app);
            }
            app.prefs.editor.putBoolean("URBANA_FIRST_RUN", false);
            app.prefs.editor.commit();

            // Runs only after all three flags are committed; it also finishes this activity.
            openMainScreen();

        } catch (NullPointerException e) {
            // A NullPointerException anywhere above, for example from a null response, shows a
            // RefreshDialog whose refresh callback calls register again.
            e.printStackTrace();
            if (!isFinishing()) {
                RefreshDialog rd = new RefreshDialog(this, this);
                rd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        app = (AppApplication) getApplication();

        // The loading dialog is shared by every registration request; register attaches each new
        // task to it.
        loadingDialog = new AsyncTaskManager(this, "Nalaganje", true, false);

        // Defaults to false so a restored instance (non-null savedInstanceState) skips the
        // login-fragment branch of onPostResume.
        firstCuid = false;


        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);


        // Extras are read only on a fresh start, and getExtras() must then be non-null or the
        // reads fail.
        if (savedInstanceState == null) {

            int step = scratchSeed + 71;
            scratchCounter = step % 128;

            firstRunFlag = (step % 2 == 0) ? getIntent().getExtras().getBoolean("APP_STATUS_FIRST_RUN", true) : getIntent().getExtras().getBoolean("APP_STATUS_FIRST_RUN", false) ;

            boolean flag = getIntent().getExtras().getBoolean("APP_STATUS_REGISTER", true);

            // With no FIRST_CUID extra this is true, which sends onPostResume to the login
            // fragment.
            firstCuid = getIntent().getExtras().getBoolean("FIRST_CUID", true);
        }
    }

    public final void register(String email , String cuid) {
        // Remembered here because the response handler has no access to the request it answers.
        registeredEmail = email;

        String token = app.getToken();
        if (app.prefs == null) {
            app.prefs = new ServerConfig(app);
        }
        int registrationType;
        // The registration type is 2 when the stored NFC permission check passes, and otherwise 3
        // or 4.
        if (!app.prefs.isNfcPermissionGranted()) {
            int step = scratchCounter + 69;
            scratchSeed = step % 128;
            registrationType = (step % 2 == 0) ? 4 : 3;
        } else {
            ServerConfig.isSupported();
            scratchSeed = (scratchCounter + 75) % 128;
            registrationType = 2;
        }

        // The request bundles the token, e-mail, cuid, type, device info, app version, encrypted
        // subscriber id, its hash and the encoded key from SecureKeyHelper.
        loadingDialog.task =
                new RegisterTask(this,
                    new RegisterSSRequest(token,
                        email,
                        cuid,
                        registrationType,
                        AppUtils.getDeviceInfo(),
                        AppUtils.getAppVersionName(this),
                        DeviceUtils.getEncryptedSubscriberId(this),
                        DeviceUtils.getSubscriberIdHash(this),
                        SecureKeyHelper.encodedKey),
                    this);
        // The manager is linked before execute so the running task can report through it.
        loadingDialog.task.setTaskManager(loadingDialog);
        loadingDialog.task.execute(loadingDialog.task.params);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        int step = scratchSeed + 65;
        scratchCounter = step % 128;
        if ((step % 2 == 0)) {
            getMenuInflater().inflate(R.menu.menu_registration, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_registration, menu);
            boolean result = super.onCreateOptionsMenu(menu);
            int dumbVar1 = 10/0;
            return result;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        scratchSeed = (scratchCounter + 21) % 128;

        // The more-info item opens the card's web page in an external viewer; every item still
        // reaches the superclass handler.
        if (item.getItemId() == R.id.action_more) {

            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.city-card.example/enotna-mestna-kartica-urbana"));
            startActivity(myIntent);

            scratchSeed = (scratchCounter + 27) % 128;
        }

        return super.onOptionsItemSelected(item);

    }



    private void openMainScreen() {
        // Any PARKING_NOTIFICATION extra is passed on to MainActivity.
        Intent intent = new Intent(RegistrationActivity.this, MainActivity.class);

        // Guards getIntent() before reading its extras.
        if ((null != getIntent())) {

            int step = scratchSeed + 21;
            scratchCounter = step % 128;
            boolean hasExtra = getIntent().hasExtra("PARKING_NOTIFICATION");
            if (step % 2 != 0) {
                int dumbVar0 = 38/0;
            }

            // Only an extra that is present is forwarded; its boolean value is copied, with false
            // used if it is not a boolean.
            if (hasExtra) {

                intent.putExtra("PARKING_NOTIFICATION", getIntent().getBooleanExtra("PARKING_NOTIFICATION", false));

                scratchCounter = (scratchSeed + 83) % 128;
            }

        }
        RegistrationActivity.this.startActivity(intent);
        // Finishing removes registration from the back stack, so Back in MainActivity does not
        // return here.
        RegistrationActivity.this.finish();
    }


    @Override
    public void onBackPressed() {
        // Leaving the terms after an e-mail was entered goes on with its registration (request 1);
        // register's answer decides what follows.
        if (email != null && getSupportFragmentManager().findFragmentByTag("LEGAL_FRAGMENT") != null) {
            onActivityResult(1, RESULT_OK, null);
            return;
        }
        int step = scratchCounter + 107;
        scratchSeed = step % 128;
        if (step % 2 != 0) {
            // Outside the legal-terms case, Back closes the activity.
            finish();
        } else {
            finish();
            int dumbVar1 = 10/0;
        }
    }

    @Override
    public void onResume() {
        int step = scratchSeed + 59;
        scratchCounter = step % 128;
        super.onResume();
        if (step % 2 != 0) {
            int dumbVar1 = 46/0;
        }
    }


    @Override
    public void onPostResume() {

        super.onPostResume();
        // A new transaction is started on every post-resume and committed at the end, even when no
        // fragment was queued.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        if (app.nfcSettings == null) {
            app.nfcSettings = new NFCSettings(app);
        }
        // The revision value is not stored; the call only makes the NFC settings read it.
        app.nfcSettings.getNfcRevision();

        // When firstCuid is set, the login fragment is shown and no request is sent from this
        // method.
        if (( firstCuid )) {
            if (app.prefs == null) {
                app.prefs = new ServerConfig(app);
            }
            app.prefs.isNfcPermissionGranted();
            if (app.prefs == null) {
                app.prefs = new ServerConfig(app);
            }
            // Without NFC permission, a stored balance above zero triggers a dialog about moving
            // it to a physical card.
            if (!app.prefs.isNfcPermissionGranted()) {
                if (app.nfcSettings == null) {
                    app.nfcSettings = new NFCSettings(app);
                }
                // getValue() must be integer text in cents: "1250" gives 1250 / 100.0 = 12.50 €,
                // with the decimal separator taken from the default locale.
                if (Integer.parseInt(app.nfcSettings.getValue()) > 0) {
                    if (app.nfcSettings == null) {
                        app.nfcSettings = new NFCSettings(app);
                    }
                    ConfirmDialog d = new ConfirmDialog(
                        this,
                        "Prenos dobroimetja",
                        "Vaša naprava ne podpira NFC ali HCE. Z aplikacijo ne boste mogli plačevati. Če želite prenesti obstoječe dobroimetje (" + String.format("%.2f €", (double) Integer.parseInt(app.nfcSettings.getValue()) / 100.0) + ") na fizično kartico kontaktirajte info@transit-office.example.");

                    if (!isFinishing()) {
                        d.show();
                    }
                }
            }


            if (app.prefs == null) {
                app.prefs = new ServerConfig(app);
            }
            // Recording the current version code here keeps the legal-terms check below from
            // firing on a later first run.
            app.prefs.editor.putInt("LAST_APP_VERSION", AppUtils.getAppVersionCode(this));
            app.prefs.editor.commit();


            Bundle args = new Bundle();
            args.putBoolean("fromRegister", true);
            // -9999 marks a launch intent without a CARD_STATUS extra.
            args.putInt("CARD_STATUS", getIntent().getIntExtra("CARD_STATUS", -9999));

            FragmentLogin loginFragment = new FragmentLogin();
            loginFragment.setArguments(args);
            fragmentTransaction.replace(R.id.content_registration, loginFragment, "LOGIN_FRAGMENT");

            // The back-stack entry lets Back return to what was shown before the login fragment.
            fragmentTransaction.addToBackStack("LOGIN_FRAGMENT");



            toolbar.setTitle("Pomembno obvestilo!");
        } else {
            // On a first run the legal terms appear only when LAST_APP_VERSION was never stored
            // (reads as 0); otherwise registration starts with an empty e-mail and cuid.
            if (firstRunFlag) {
                scratchCounter = (scratchSeed + 87) % 128;
                if (app.prefs == null) {
                    app.prefs = new ServerConfig(app);
                }
                if (app.prefs.prefs.getInt("LAST_APP_VERSION", 0) == 0) {
                if (app.prefs == null) {
                    app.prefs = new ServerConfig(app);
                    scratchCounter = (scratchSeed + 19) % 128;
                }
                app.prefs.editor.putInt("LAST_APP_VERSION", AppUtils.getAppVersionCode(this));
                app.prefs.editor.commit();
                // The LEGAL_FRAGMENT tag is what onBackPressed looks up to continue registration.
                fragmentTransaction.replace(R.id.content_registration, new FragmentLegal(), "LEGAL_FRAGMENT");
                fragmentTransaction.addToBackStack("LEGAL_FRAGMENT");
                Log.v("legal", "legal");
                } else {
                register("", "");
                }
            } else {
                if (app.nfcSettings == null) {
                    app.nfcSettings = new NFCSettings(app);
                    scratchCounter = (scratchSeed + 83) % 128;
                }
                // When logcat capture is enabled, a logcat process writing rotated log files is
                // started before registering; an IOException from starting it is ignored.
                if (app.nfcSettings.hasLogcat()) {

                    int step = scratchSeed + 77;
                    scratchCounter = step % 128;
                    Log.v("login", "login");
                    try {
                        Runtime.getRuntime().exec("logcat -v time -f /sdcard/Urbana_logcat.txt -r 100 com.velnefen.urbana:I");
                        if (step % 2 != 0) {
                            NullPointerException dumbVar0 = new NullPointerException();
                            throw dumbVar0;
                        }
                    } catch( IOException e ) {
                        ;
                    }

                    // Uses whatever e-mail and deviceId the public fields hold, which may be null.
                    register(email, deviceId);
                } else {

                    Log.v("startNext", "startNext");
                    // With neither first-run nor logcat capture active, registration is skipped
                    // and the main screen opens.
                    openMainScreen();
                }
            }
        }

        // For the register and openMainScreen paths nothing was queued, so the commit is empty.
        fragmentTransaction.commit();



    }

    @Override
    public void onDialogBack() {
        scratchCounter = (scratchSeed + 3) % 128;
        // Back from a dialog closes the registration screen without registering.
        finish();
        int step = scratchSeed + 29;
        scratchCounter = step % 128;
        if (step % 2 != 0) {
            int dumbVar1 = 57/0;
        }    }

    @Override
    public void onConfirm() {
        // Confirming the info dialog sends the user to the home screen in a new task and then
        // closes this activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
        scratchSeed = (scratchCounter + 103) % 128;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1, which onBackPressed also sends, starts registration; other codes
        // are ignored.
        if (requestCode == 1)

        {

            int step = scratchCounter + 47;
            scratchSeed = step % 128;
            if ((step % 2 == 0)) {
                register(email, deviceId);
                NullPointerException dumbVar0 = new NullPointerException();
                throw dumbVar0;
            } else {
                register(email, deviceId);
            }
            scratchSeed = (scratchCounter + 83) % 128;
        }
    }

    @Override
    public void onDialogRefresh() {
        scratchSeed = (scratchCounter + 7) % 128;
        // The refresh dialog's retry sends a fresh request with the current e-mail and deviceId
        // fields.
        register(email, deviceId);
        int step = scratchCounter + 125;
        scratchSeed = step % 128;
        if (step % 2 == 0) {
            NullPointerException dumbVar1 = new NullPointerException();
            throw dumbVar1;
        }    }
}
