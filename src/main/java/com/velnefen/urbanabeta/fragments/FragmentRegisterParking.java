/*
 * Takes a phone number, sends it in a MonetaRegisterRequest and, on an OK reply, stores it and
 * moves to FragmentConfirmParking. onViewCreated wires the Done key and the continue button to
 * checkInputsAndExecute. That method validates the input and starts a MonetaRegisterTask with this
 * fragment as its listener. When the task finishes, onNetworkTaskComplete either reports the
 * failed status or saves the status value and the number to shared prefs. It then pushes the
 * confirmation fragment onto the back stack.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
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

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MonetaRegisterRequest;
import com.velnefen.urbanabeta.responses.Response;

import app.ui.DialogCallbacks;
import app.ui.AmountValidator;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.MainActivity;
import app.ui.MonetaRegisterTask;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.ResponseStatus;

/**
 * The fragment implements DialogListener so the network task can hand its result straight back to
 * it.
 */
public class FragmentRegisterParking extends Fragment implements DialogCallbacks.DialogListener {
    /**
     * The application object provides the request token and the prefs holder, which may be null
     * until first needed.
     */
    private AppApplication globalState;
    private EditText editTextPhoneNumber;
    /**
     * This is built in onViewCreated; checkInputsAndExecute relies on it and on
     * editTextPhoneNumber already being assigned.
     */
    private AsyncTaskManager asyncTaskManager;

    public FragmentRegisterParking() {
    }

    @Override
    public void onNetworkTaskComplete(Object result, String message) {
        // Casting to Response selects the typed overload, so the generic callback just forwards to
        // it.
        onNetworkTaskComplete((Response) result, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_parking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.globalState = (AppApplication) this.getActivity().getApplication();

        FragmentActivity baseActivity = this.getActivity();

        this.getResources();
        // The manager is made once per view and keeps the task that is currently running.
        this.asyncTaskManager = new AsyncTaskManager(baseActivity, "Nalaganje", true, false);

        this.editTextPhoneNumber = (EditText) view.findViewById(R.id.edit_phone_number);
        // 6 = EditorInfo.IME_ACTION_DONE
        this.editTextPhoneNumber.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);

        // The Done action and the button share one entry point, so validation cannot be skipped by
        // either path.
        this.editTextPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkInputsAndExecute();
                }
                // False means the event is not consumed, so the editor still applies its normal
                // Done behaviour.
                return false;
            }
        });

        View btn = view.findViewById(R.id.btn_register_continue);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                checkInputsAndExecute();
            }
        });
    }

    private void checkInputsAndExecute() {
        // The validator gets the field text exactly as typed, with no trimming.
        boolean valid = AmountValidator.isValid(this.editTextPhoneNumber.getText().toString());

        if (!valid) {
            TextView error = this.editTextPhoneNumber;
            this.getResources();
            // An invalid number only marks the field with an error; no task is created or run.
            error.setError("Neveljavna telefonska številka!");
            return;
        }

        AsyncTaskManager current = this.asyncTaskManager;
        MonetaRegisterRequest request = new MonetaRegisterRequest(this.globalState.getToken(),
                this.editTextPhoneNumber.getText().toString());
        // The request pairs the current token with the entered number, and this fragment is passed
        // as the callback target.
        current.task = new MonetaRegisterTask(this.getActivity(), request, this);
        // Linking the task to its manager must happen before execute, since the task is started
        // right after.
        current.task.setTaskManager(current);

        DialogCallbacks netTask = current.task;
        netTask.execute(netTask.params);
    }

    public void onNetworkTaskComplete(Response response, String message) {
        try {
            // The numeric status is converted to a ResponseStatus, and only OK continues past the
            // switch.
            ResponseStatus status = ResponseStatus.fromCode(response.status);
            switch (status) {
                case OK:
                    break;
                default:
                    FragmentActivity act = this.getActivity();
                    ResponseStatus s = ResponseStatus.fromCode(response.status);
                    // Failure statuses show their own string resource in a snackbar and return,
                    // with nothing stored.
                    AppUtils.showSnackbar(act, getResources().getString(s.messageRes));
                    return;
            }

            // The prefs holder is created on demand so the editor calls below have an object.
            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }

            // The status key is given the fixed value 2 and is committed before the number is
            // stored.
            this.globalState.prefs.editor.putInt("URBANA_MONETA_STATUS", 2);
            this.globalState.prefs.editor.commit();

            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }

            // The stored number is whatever the field holds when the reply arrives.
            this.globalState.prefs.editor.putString("URBANA_PHONENUMBER", this.editTextPhoneNumber.getText().toString());
            this.globalState.prefs.editor.commit();

            // The host is cast to MainActivity; a different host would throw ClassCastException,
            // which this catch does not handle.
            MainActivity specificActivity = (MainActivity) getActivity();
            FragmentTransaction fragmentTransaction = specificActivity.getSupportFragmentManager().beginTransaction();

            FragmentConfirmParking fragment = new FragmentConfirmParking();

            // "PARKING_FRAGMENT" names the replacement fragment and its back-stack entry, and is
            // also stored as currentFragmentTag for showScreen.
            fragmentTransaction.replace(R.id.fragment_container, fragment, "PARKING_FRAGMENT");
            fragmentTransaction.addToBackStack("PARKING_FRAGMENT");
            specificActivity.currentFragmentTag = "PARKING_FRAGMENT";
            fragmentTransaction.commit();
            specificActivity.showScreen(specificActivity.currentFragmentTag);

        } catch (NullPointerException ex) {
            FragmentActivity baseActivity = this.getActivity();
            this.getResources();
            AppUtils.showSnackbar(baseActivity, "Povezava do strežnika ni uspela, preverite povezavo!");
            ex.printStackTrace();
        }
    }
}
