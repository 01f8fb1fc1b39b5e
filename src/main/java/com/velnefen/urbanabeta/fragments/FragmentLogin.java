/*
 * Shows an email form that sends the user their card ID and security code, or lets them skip that
 * step, and splits its behaviour three ways on the fromGear and fromRegister arguments.
 * onViewCreated reads those arguments, generates a six-digit code and fills the description with
 * an ID and either that code or fixed placeholder text. Submitting validates the email and then
 * either runs a TransferMailTask through asyncTaskManager, whose result arrives in
 * onNetworkTaskComplete, or, during registration, stores the email and code on
 * RegistrationActivity and moves on to FragmentLegal. fromGear is checked first everywhere, so it
 * wins over fromRegister. The host activity must be a MainActivity outside registration and a
 * RegistrationActivity within it.
 */
package com.velnefen.urbanabeta.fragments;

import android.os.Bundle;
import app.ui.AppUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.TransferMailRequest;
import com.velnefen.urbanabeta.responses.Response;

import java.security.SecureRandom;

import app.ui.AmountValidator;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.DeviceUtils;
import app.ui.DeviceUtils;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.RegistrationActivity;
import app.ui.ResponseStatus;
import app.ui.TransferMailTask;

public class FragmentLogin extends Fragment implements DialogCallbacks.DialogListener<Response> {

    EditText editTextUsername;
    private EditText editTextPassword;
    private TextView textViewDescription;
    private boolean fromRegister = false;
    private boolean fromGear = false;
    /**
     * Start value only: onViewCreated always overwrites it, and getInt yields 0 when CARD_STATUS
     * is absent, which outside the gear case selects the branch that hides the code.
     */
    private int cardStatus = -9999;
    /**
     * Built once in onCreate; each submission that sends mail assigns a new task to it before
     * executing.
     */
    AsyncTaskManager asyncTaskManager;
    private AppApplication globalState;
    /**
     * Security code for this view instance, regenerated on every onViewCreated; during
     * registration it is handed to RegistrationActivity as deviceId.
     */
    String codeString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // globalState supplies prefs and tokens later, so it must be set before the view callbacks
        // run; the fragment is attached by onCreate, so getActivity is available here.
        this.globalState = (AppApplication) getActivity().getApplication();
        FragmentActivity activity = getActivity();
        getResources();
        asyncTaskManager = new AsyncTaskManager(activity, "Nalaganje", true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_login, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // getArguments must be non-null here; absent boolean keys read as false, so a fragment
        // with neither flag follows the wallet path.
        this.fromRegister = getArguments().getBoolean("fromRegister");
        this.fromGear = getArguments().getBoolean("fromGear");
        this.cardStatus = getArguments().getInt("CARD_STATUS");
        this.editTextUsername = (EditText) v.findViewById(R.id.form_login_username);
        this.editTextUsername.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);
        // six-digit security code in the range 100000..999998
        final int rand = new SecureRandom().nextInt(899999) + 100000;
        codeString = String.valueOf(rand);
        this.editTextUsername
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the Done action is checked, and returning false leaves the event
                        // unconsumed so the keyboard still does its default handling after the
                        // error is set.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Trimming first rejects whitespace-only input before the validator
                            // runs.
                            if (editTextUsername.getText().toString().trim()
                                    .equalsIgnoreCase("")
                                    || !AmountValidator.isValidEmail(editTextUsername
                                    .getText().toString())) {
                                getResources();
                                editTextUsername.setError("Neveljaven email!");
                            }
                        }
                        return false;
                    }
                });
        this.textViewDescription = (TextView) v.findViewById(R.id.form_login_description);
        if (this.fromGear) {
            getResources();
            // prefs on the shared application is created lazily; the same check appears in skip
            // and checkInputsAndExecute, so whichever runs first creates it.
            if (globalState.prefs == null) {
                globalState.prefs = new ServerConfig(globalState);
            }
            // The ID comes from the stored ID_GEAR preference, or an empty string if none is
            // saved, and the code slot gets fixed text instead of codeString, so the generated
            // code is never shown in this branch.
            String description = "Identifikacijska \u0161tevilka va\u0161e virtualne Urbane GEAR je:\nID: {CUID}\nVa\u0161a varnostna koda je:\n{CODE}\nV primeru menjave ali ponastavitve naprave se vam bo ID virtualne kartice Urbana spremenil.\nV primeru, da boste v prihodnosti \u017eeleli izvesti prenos sredstev med dvema virtualnima karticama Urbana (npr. ob menjavi, uni\u010denju ali po\u0161kodbi) boste morali poslati pisno zahtevo na info@transit.example z ID virtualne Urbane in varnostno kodo ter novim ID virtualne Urbane.\n\nV spodnje okence lahko vnesete email na katerega boste prejeli obe \u0161tevilki in podrobnej\u0161e napotke:"
                    .replace("{CUID}", globalState.prefs.prefs.getString("ID_GEAR", ""));
            getResources();
            this.textViewDescription.setText(description.replace("{CODE}", "Koda prikazana v poslanem sporo\u010dilu"));
        } else if (this.fromRegister && this.cardStatus != 0) {
            // during registration the generated code is shown directly
            getResources();
            // Only this branch puts codeString on screen; for example fromRegister true with
            // CARD_STATUS 2 shows the code, while CARD_STATUS 0 or a missing key falls to the else
            // branch.
            this.textViewDescription.setText("ID-\u0161tevilka va\u0161e Urbane:\n{CUID}\nVa\u0161a varnostna koda:\n{CODE}\n\nV primeru menjave mobilne naprave ali SIM-kartice ali ob ponastavitvi mobitela in ob ponovni namestitvi Urbane se spremeni ID-\u0161tevilka va\u0161e Urbane. \u010ce boste \u017eeleli prenesti sredstva s stare Urbane na novo, pi\u0161ite na info@transit.example, ob tem pa pripi\u0161ite staro in novo ID-\u0161tevilko in varnostno kodo.\n\nV spodnje polje vpi\u0161ite svoj e-naslov, kamor vam bomo poslali novo ID-\u0161tevilko in varnostno kodo."
                    .replace("{CUID}", DeviceUtils.hashToNumericId(DeviceUtils.getAndroidIdentifier(getActivity(), "")))
                    .replace("{CODE}", codeString));
        } else {
            getResources();
            // Same text as the registration branch, with the ID from the hashed Android identifier
            // but the code slot filled with placeholder text.
            String description = "ID-\u0161tevilka va\u0161e Urbane:\n{CUID}\nVa\u0161a varnostna koda:\n{CODE}\n\nV primeru menjave mobilne naprave ali SIM-kartice ali ob ponastavitvi mobitela in ob ponovni namestitvi Urbane se spremeni ID-\u0161tevilka va\u0161e Urbane. \u010ce boste \u017eeleli prenesti sredstva s stare Urbane na novo, pi\u0161ite na info@transit.example, ob tem pa pripi\u0161ite staro in novo ID-\u0161tevilko in varnostno kodo.\n\nV spodnje polje vpi\u0161ite svoj e-naslov, kamor vam bomo poslali novo ID-\u0161tevilko in varnostno kodo."
                    .replace("{CUID}", DeviceUtils.hashToNumericId(DeviceUtils.getAndroidIdentifier(getActivity(), "")));
            getResources();
            this.textViewDescription.setText(description.replace("{CODE}", "Koda prikazana v poslanem sporo\u010dilu"));
        }
        final FragmentLogin fragment = this;
        v.findViewById(R.id.form_login_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fragment.checkInputsAndExecute();
                    }
                });
        v.findViewById(R.id.form_login_btn_skip).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        skip();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Mirrors the submit flow without sending mail: gear returns to the gear screen, normal use to
     * the wallet, and registration records the app version and advances to the legal terms without
     * storing an email or code.
     */
    private void skip() {
        if (this.fromGear) {
            MainActivity mainActivity = (MainActivity) getActivity();
            try {
                // A failure to switch screens is only printed, leaving the user on this form.
                mainActivity.showFragment("GEAR_FRAGMENT",
                        FragmentGear.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (!this.fromRegister) {
            MainActivity mainActivity = (MainActivity) getActivity();
            try {
                mainActivity.showFragment("WALLET_FRAGMENT",
                        FragmentWallet.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        RegistrationActivity parent = (RegistrationActivity) getActivity();
        AppApplication application = parent.app;
        if (application.prefs == null) {
            application.prefs = new ServerConfig(application);
        }
        ServerConfig preferences = application.prefs;
        int versionCode = AppUtils.getAppVersionCode(parent);
        // The current version code is stored under LAST_APP_VERSION and committed before the
        // screen changes.
        preferences.editor.putInt("LAST_APP_VERSION", versionCode);
        preferences.editor.commit();
        // continue registration with the legal terms screen
        parent.fragmentTransaction = parent.fragmentManager.beginTransaction();
        parent.fragmentTransaction.replace(R.id.content_registration, new FragmentLegal(), "LEGAL_FRAGMENT");
        // Adding to the back stack lets Back return to this form from the legal screen.
        parent.fragmentTransaction.addToBackStack("LEGAL_FRAGMENT");
        parent.fragmentTransaction.commit();
    }

    /**
     * Only isValidEmail is consulted here, without the trim check of the Done listener; an invalid
     * address sets the field error and stops before any task or navigation.
     */
    private void checkInputsAndExecute() {
        boolean invalid = false;
        if (!AmountValidator.isValidEmail(editTextUsername
                .getText().toString())) {
            getResources();
            editTextUsername.setError("Neveljaven email!");
            invalid = true;
        }
        if (invalid) {
            return;
        }
        if (fromGear) {
            AsyncTaskManager asyncTaskManager = this.asyncTaskManager;
            // The gear path uses the gear token and returns right after executing; the response is
            // handled later in onNetworkTaskComplete.
            asyncTaskManager.task = new TransferMailTask(getActivity(),
                    new TransferMailRequest(globalState.getTokenGear(), editTextUsername.getText().toString()), this);
            // The task is linked back to its manager before execute is called with the task's own
            // params.
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);
            return;
        } else if (!fromRegister) {
            AsyncTaskManager asyncTaskManager = this.asyncTaskManager;
            // Same as the gear path except for the regular token from globalState.getToken.
            asyncTaskManager.task = new TransferMailTask(getActivity(),
                    new TransferMailRequest(globalState.getToken(), editTextUsername.getText().toString()), this);
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);
        } else {
            RegistrationActivity parent = (RegistrationActivity) getActivity();
            parent.email = editTextUsername.getText().toString();
            // The generated code is passed on as deviceId whether or not it was shown, since with
            // CARD_STATUS 0 the description held placeholder text.
            parent.deviceId = codeString;
            AppApplication application = parent.app;
            if (application.prefs == null) {
                application.prefs = new ServerConfig(application);
            }
            ServerConfig preferences = application.prefs;
            int versionCode = AppUtils.getAppVersionCode(parent);
            preferences.editor.putInt("LAST_APP_VERSION", versionCode);
            preferences.editor.commit();
            // continue registration with the legal terms screen
            parent.fragmentTransaction = parent.fragmentManager.beginTransaction();
            parent.fragmentTransaction.replace(R.id.content_registration, new FragmentLegal(), "LEGAL_FRAGMENT");
            parent.fragmentTransaction.addToBackStack("LEGAL_FRAGMENT");
            parent.fragmentTransaction.commit();
        }
    }

    @Override
    public void onNetworkTaskComplete(Response response, String url) {
        try {
            // A null response throws here when status is read, and the outer catch turns that into
            // the connection-error snackbar with no navigation.
            ResponseStatus s = ResponseStatus.fromCode(response.status);
            FragmentActivity baseActivity = getActivity();
            ResponseStatus s1 = ResponseStatus.fromCode(response.status);
            // The snackbar text is the messageRes of the status mapped by fromCode; afterwards the
            // wallet screen is shown whatever the status, including on the gear path.
            AppUtils.showSnackbar(baseActivity, getResources().getString(s1.messageRes));
            MainActivity mainActivity = (MainActivity) getActivity();
            try {
                mainActivity.showFragment("WALLET_FRAGMENT",
                        FragmentWallet.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException ex) {
            // no response from the server
            FragmentActivity baseActivity = getActivity();
            getResources();
            // The user stays on this form after this message and can submit again.
            AppUtils.showSnackbar(baseActivity, "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            ex.printStackTrace();
        }
    }
}
