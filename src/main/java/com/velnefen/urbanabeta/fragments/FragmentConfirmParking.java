/*
 * Asks for a confirmation code and sends it to the server, with a second button that asks the
 * server to send the code again. The done key and the check-in button both go through
 * checkInputsAndExecute, which validates the field and starts a RegisterConfirmTask, while the
 * resend button starts a MonetaResendTask. Both tasks are stored on the one asyncTaskManager and
 * are skipped while it reports a running task. Each result comes back through
 * onNetworkTaskComplete, where the task name picks the handling, and a confirmed code saves a
 * status flag and swaps in the screen the activity asked to return to.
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
import androidx.fragment.app.FragmentTransaction;

import app.ui.AmountValidator;
import app.ui.DialogCallbacks;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.MainActivity;
import app.ui.MonetaResendTask;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.RegisterConfirmTask;
import app.ui.ResponseStatus;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MonetaRegisterConfirmRequest;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.Response;

public class FragmentConfirmParking extends Fragment implements DialogCallbacks.DialogListener {

    private EditText editTextCode;
    /**
     * Created in onViewCreated and shared by both buttons, so a request from either one blocks the
     * other until it finishes.
     */
    AsyncTaskManager asyncTaskManager;
    AppApplication globalState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_parking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        globalState = (AppApplication) getActivity().getApplication();

        asyncTaskManager = new AsyncTaskManager(getActivity(), "Nalaganje", true, false);

        editTextCode = (EditText) view.findViewById(R.id.editTextCode);

        // Binds the done action id to the field with no custom label, so the listener below
        // receives IME_ACTION_DONE.
        editTextCode.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);

        editTextCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {

                // Stays false even after a submit, so the editor's default handling of the action
                // still runs.
                boolean handled = false;

                if (action == EditorInfo.IME_ACTION_DONE) {
                    checkInputsAndExecute();
                }

                return handled;
            }
        });

        view.findViewById(R.id.btnCheckin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkInputsAndExecute();

            }
        });

        view.findViewById(R.id.btnResend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only one request at a time
                if (!asyncTaskManager.isRunning()) {
                    // The resend request carries only the session token, and passing this fragment
                    // as listener routes its result to onNetworkTaskComplete.
                    asyncTaskManager.task = new MonetaResendTask(getActivity(), new Request(globalState.getToken()), FragmentConfirmParking.this);
                    asyncTaskManager.task.setTaskManager(asyncTaskManager);
                    DialogCallbacks task = asyncTaskManager.task;
                    // The task runs with the params it holds itself.
                    task.execute(task.params);
                }

            }
        });
    }

    private void checkInputsAndExecute() {
        // A request that is still running is not sent a second time.
        if (asyncTaskManager.isRunning()) return;

        boolean cancel = false;

        // The entered text is checked with AmountValidator; on failure the field shows an error
        // and no request is sent.
        if (!AmountValidator.isValid(editTextCode.getText().toString())) {
            cancel = true;
            editTextCode.setError("Neveljavna potrditvena koda!");
        }

        if (!cancel) {

            // The request pairs the session token with the entered code.
            asyncTaskManager.task = new RegisterConfirmTask(getActivity(), new MonetaRegisterConfirmRequest(globalState.getToken(), editTextCode.getText().toString()), FragmentConfirmParking.this);
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);

        }
    }

    /**
     * Compares task against each task class's simple name; a name matching neither is ignored.
     */
    public void onNetworkTaskComplete(Response response, String task) {

        try {
            if (task.equals(RegisterConfirmTask.class.getSimpleName())) {

                switch (ResponseStatus.fromCode(response.status)) {

                    case OK:

                        // The ServerConfig is created on first use and cached on the application
                        // object for later calls.
                        if (globalState.prefs == null) {
                            globalState.prefs = new ServerConfig(globalState);
                        }
                        ServerConfig settings = globalState.prefs;
                        // Status 1 is written and committed, marking the confirmation as done.
                        settings.editor.putInt("URBANA_MONETA_STATUS", 1);
                        settings.editor.commit();

                        MainActivity activity = (MainActivity) getActivity();

                        // Repeats the write through the activity's own app field, creating its
                        // ServerConfig the same lazy way.
                        AppApplication activityState = activity.app;
                        if (activityState.prefs == null) {
                            activityState.prefs = new ServerConfig(activityState);
                        }
                        ServerConfig activitySettings = activityState.prefs;
                        activitySettings.editor.putInt("URBANA_MONETA_STATUS", 1);
                        activitySettings.editor.commit();

                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

                        // parkingReturnTag picks the destination: "PROFILE_FRAGMENT" opens
                        // FragmentMoneta under that tag, and any other value opens
                        // FragmentParking. The chosen tag is also used for the back stack entry
                        // and stored as currentFragmentTag.
                        if (activity.parkingReturnTag.equals("PROFILE_FRAGMENT")) {
                            ft.replace(R.id.fragment_container, new FragmentMoneta(), "PROFILE_FRAGMENT").addToBackStack("PROFILE_FRAGMENT");
                            activity.currentFragmentTag = "PROFILE_FRAGMENT";
                        } else {
                            ft.replace(R.id.fragment_container, new FragmentParking(), "PARKING_FRAGMENT").addToBackStack("PARKING_FRAGMENT");
                            activity.currentFragmentTag = "PARKING_FRAGMENT";
                        }

                        ft.commit();

                        // Called after the commit, with the tag chosen above.
                        activity.showScreen(activity.currentFragmentTag);

                        break;

                    // The overused-resend status shows its own message resource, the same way the
                    // default branch does.
                    case ERROR_MONETA_RESEND_OVERUSED:

                        AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                        break;

                    default:
                        AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                        break;

                }

            } else if (task.equals(MonetaResendTask.class.getSimpleName())) {
                switch (ResponseStatus.fromCode(response.status)) {

                    case OK:
                        AppUtils.showSnackbar(getActivity(), "V kratkem boste prejeli SMS z potrditveno kodo.");
                        break;

                    default:
                        AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                        break;
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException from anywhere above, for example a null response, is reported
            // as a failed server connection and its trace is printed.
            AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            e.printStackTrace();
        }

    }

    @Override
    public void onNetworkTaskComplete(Object responseObject, String task) {
        // The generic callback casts to Response; any other type throws ClassCastException, which
        // the catch above does not handle.
        onNetworkTaskComplete((Response) responseObject, task);
    }
}
