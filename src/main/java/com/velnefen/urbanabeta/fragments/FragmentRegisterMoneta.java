/*
 * Registers a phone number through a network task and, on success, saves it and opens the
 * confirmation screen. The Done key and the continue button both call checkInputsAndExecute. It
 * validates the field, builds a MonetaRegisterRequest from the app's token and the entered text,
 * and runs a MonetaRegisterTask that reports back to this fragment. The callback either shows the
 * status message, or writes two preference values and replaces the container with
 * FragmentConfirmMoneta.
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
 * The fragment is passed to the task as its DialogListener, so the task's result comes back
 * through onNetworkTaskComplete.
 */
public class FragmentRegisterMoneta extends Fragment implements DialogCallbacks.DialogListener {
    /**
     * This is set only in onViewCreated, so checkInputsAndExecute must not run before the view
     * exists.
     */
    private AsyncTaskManager asyncTaskManager;
    private EditText editTextPhoneNumber;
    /**
     * The application object supplies the session token for the request and the shared prefs
     * written after success.
     */
    private AppApplication globalState;

    public FragmentRegisterMoneta() {
    }

    @Override
    public void onNetworkTaskComplete(Object result, String message) {
        // The cast makes Java pick the more specific Response overload below, so this is a plain
        // hand-off and does not recurse.
        onNetworkTaskComplete((Response) result, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_moneta, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.globalState = (AppApplication) this.getActivity().getApplication();
        FragmentActivity activity = this.getActivity();
        this.getResources();
        // A new manager is made for each created view, and each later request runs through it.
        this.asyncTaskManager = new AsyncTaskManager(activity, "Nalaganje", true, false);
        this.editTextPhoneNumber = (EditText) view.findViewById(R.id.edit_phone_number);
        // 6 = EditorInfo.IME_ACTION_DONE
        this.editTextPhoneNumber.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);
        this.editTextPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkInputsAndExecute();
                }
                // Returning false leaves the Done event unconsumed, so the keyboard's default
                // handling still runs after the check.
                return false;
            }
        });
        view.findViewById(R.id.btn_register_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                checkInputsAndExecute();
            }
        });
    }

    final void checkInputsAndExecute() {
        // The raw field text is checked untrimmed; on failure the field shows an inline error and
        // no request is made.
        if (!AmountValidator.isValid(this.editTextPhoneNumber.getText().toString())) {
            this.getResources();
            this.editTextPhoneNumber.setError("Neveljavna telefonska številka!");
            return;
        }

        AsyncTaskManager manager = this.asyncTaskManager;
        manager.task = new MonetaRegisterTask(this.getActivity(),
                new MonetaRegisterRequest(this.globalState.getToken(), this.editTextPhoneNumber.getText().toString()),
                this);
        // The task gets its back-reference to the manager before execute is called.
        manager.task.setTaskManager(manager);
        DialogCallbacks task = manager.task;
        task.execute(task.params);
    }

    public void onNetworkTaskComplete(Response response, String message) {
        try {
            // Any status other than OK shows that status's message resource and returns, so prefs
            // and the screen stay unchanged.
            switch (ResponseStatus.fromCode(response.status)) {
                case OK:
                    break;
                default:
                    FragmentActivity activity = this.getActivity();
                    ResponseStatus status = ResponseStatus.fromCode(response.status);
                    AppUtils.showSnackbar(activity, getResources().getString(status.messageRes));
                    return;
            }

            // Prefs are created lazily so that the editor below always exists.
            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }
            this.globalState.prefs.editor.putInt("URBANA_MONETA_STATUS", 2);
            this.globalState.prefs.editor.commit();

            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }
            // The number is read from the field again at completion time, not taken from the
            // request.
            this.globalState.prefs.editor.putString("URBANA_PHONENUMBER", this.editTextPhoneNumber.getText().toString());
            this.globalState.prefs.editor.commit();

            // This cast assumes the host activity is a MainActivity.
            MainActivity specificActivity = (MainActivity) getActivity();
            FragmentTransaction fragmentTransaction = specificActivity.getSupportFragmentManager().beginTransaction();
            // One tag serves as the fragment tag, the back-stack name and currentFragmentTag,
            // which showScreen then receives.
            fragmentTransaction.replace(R.id.fragment_container, new FragmentConfirmMoneta(), "MONETA_FRAGMENT");
            fragmentTransaction.addToBackStack("MONETA_FRAGMENT");
            specificActivity.currentFragmentTag = "MONETA_FRAGMENT";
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
