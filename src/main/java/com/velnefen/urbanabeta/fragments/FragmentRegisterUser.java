/*
 * Runs a registration form with email, password and repeat-password fields and passes the entered
 * values to the hosting activity. After the view is inflated, onViewCreated looks up the three
 * fields, fills the email field from stored preferences and attaches listeners. The keyboard's
 * Next action on the email or password field checks that field and marks it with an error message.
 * The Done action on the repeat field and the continue button both call checkInputsAndExecute,
 * which compares the two passwords before calling RegistrationActivity.register.
 */
package com.velnefen.urbanabeta.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;

import app.ui.AmountValidator;
import app.ui.AppApplication;
import app.ui.RegistrationActivity;
import app.ui.ServerConfig;

// The step counters keep their parity (stepCounter odd, stepSaved even), so the branches
// that divide by zero or dereference null are never taken.
public class FragmentRegisterUser extends Fragment {
    static int stepSaved;
    /**
     * Set in onViewCreated and read by checkInputsAndExecute, so that method must only run once
     * the view has been created.
     */
    private EditText editTextEmail;
    static int stepCounter = 1;
    private EditText editTextPassword;
    private EditText editTextRepeatPassword;

    public FragmentRegisterUser() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stepSaved = (stepCounter + 97) % 128;
        if (stepSaved % 2 != 0) {
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register_user, container, false);
        stepCounter = (stepSaved + 19) % 128;
        int parity = stepCounter % 2;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // The cast throws ClassCastException unless the application object is an
            // AppApplication.
            AppApplication appApplication = (AppApplication) getActivity().getApplication();
            this.editTextEmail = (EditText) view.findViewById(R.id.edit_email);
            editTextPassword = (EditText) view.findViewById(R.id.edit_password);
            this.editTextRepeatPassword = (EditText) view.findViewById(R.id.edit_repeat_password);
            // A null label with an action id sets only the action: email and password show Next,
            // and the repeat field shows Done.
            this.editTextEmail.setImeActionLabel(null, EditorInfo.IME_ACTION_NEXT);
            editTextPassword.setImeActionLabel(null, EditorInfo.IME_ACTION_NEXT);
            this.editTextRepeatPassword.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);
            this.editTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                private static int stepCounter = 1;
                private static int stepSaved;

                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    stepSaved = (stepCounter + 125) % 128;
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // The trimmed check catches whitespace-only input: "   " becomes "" and
                        // sets the error without calling isValidEmail, which otherwise receives
                        // the untrimmed text.
                        boolean empty = FragmentRegisterUser.this.editTextEmail.getText().toString().trim().equalsIgnoreCase("");
                        if (empty || !AmountValidator.isValidEmail(FragmentRegisterUser.this.editTextEmail.getText().toString())) {
                            FragmentRegisterUser.this.getResources();
                            FragmentRegisterUser.this.editTextEmail.setError("Neveljaven email!");
                        }
                    }
                    stepSaved = (stepCounter + 57) % 128;
                    // Returning false leaves the action unconsumed, so the keyboard's default
                    // handling still runs even when an error was set.
                    return false;
                }
            });
            // Creates the ServerConfig on first use so that the preference read on the next step
            // has an object to read from.
            if (appApplication.prefs == null) {
                appApplication.prefs = new ServerConfig(appApplication);
            }
            // Shows the email saved under "URBANA_EMAIL", or an empty field when none has been
            // stored.
            this.editTextEmail.setText(appApplication.prefs.prefs.getString("URBANA_EMAIL", ""));
            editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                private static int stepCounter = 1;
                private static int stepSaved;

                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        int step = stepSaved + 11;
                        stepCounter = step % 128;
                        boolean empty = FragmentRegisterUser.this.editTextPassword.getText().toString().trim().equalsIgnoreCase("");
                        if (step % 2 == 0) {
                            int length = ((Object[]) null).length;
                        }
                        // As with the email, whitespace-only input is caught by the trimmed check,
                        // while validatePassword is given the untrimmed text.
                        if (empty || !AmountValidator.validatePassword(FragmentRegisterUser.this.editTextPassword.getText().toString())) {
                            FragmentRegisterUser.this.getResources();
                            FragmentRegisterUser.this.editTextPassword.setError("Neveljavno geslo!");
                        }
                    }
                    int step = stepCounter + 15;
                    stepSaved = step % 128;
                    if (step % 2 != 0) {
                        int quotient = 50 / 0;
                    }
                    return false;
                }
            });
            this.editTextRepeatPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                private static int stepCounter;
                private static int stepSaved = 1;

                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    stepSaved = (stepCounter + 73) % 128;
                    // Only the Done action submits; any other action id on this field does nothing
                    // and returns false.
                    boolean done = actionId == EditorInfo.IME_ACTION_DONE;
                    if (done) {
                        stepSaved = (stepCounter + 97) % 128;
                        if (stepSaved % 2 == 0) {
                            FragmentRegisterUser.this.checkInputsAndExecute();
                            Object[] absent = null;
                            absent.hashCode();
                        } else {
                            FragmentRegisterUser.this.checkInputsAndExecute();
                        }
                    }
                    return false;
                }
            });
            // The continue button submits through the same check as the Done action, so both paths
            // apply identical rules.
            view.findViewById(R.id.btn_register_continue).setOnClickListener(new View.OnClickListener() {
                private static int stepCounter;
                private static int stepSaved = 1;

                @Override
                public final void onClick(View v) {
                    int step = stepCounter + 57;
                    stepSaved = step % 128;
                    if (step % 2 != 0) {
                        FragmentRegisterUser.this.checkInputsAndExecute();
                        return;
                    }
                    FragmentRegisterUser.this.checkInputsAndExecute();
                    int length = ((Object[]) null).length;
                }
            });
            int i = stepCounter + 121;
            stepSaved = i % 128;
            if (i % 2 != 0) {
                int quotient = 45 / 0;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reads the current email and password text at call time and hands both to the hosting
     * activity, which must be a RegistrationActivity or the cast throws.
     * A repeated password that differs stops here with an error on the repeat field.
     */
    final void checkInputsAndExecute() {
        // The comparison is exact and case-sensitive: "abc" and "abc " count as different, while
        // two empty fields match and pass.
        if (!editTextPassword.getText().toString().equals(editTextRepeatPassword.getText().toString())) {
            editTextRepeatPassword.setError("Gesli se ne ujemata!");
            return;
        }
        stepCounter = (stepSaved + 63) % 128;
        boolean oddStep = stepCounter % 2 != 0;
        // The email is not checked again here, so text that earlier received an error on Next is
        // still sent to register.
        Editable text = this.editTextEmail.getText();
        if (oddStep) {
            ((RegistrationActivity) getActivity()).register(text.toString(), editTextPassword.getText().toString());
        } else {
            ((RegistrationActivity) getActivity()).register(text.toString(), editTextPassword.getText().toString());
            int quotient = 65 / 0;
        }
    }
}
