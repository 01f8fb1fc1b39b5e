/*
 * Shows a screen where the user types a confirmation code and either submits it or asks for the
 * SMS with the code to be sent again. Both actions run through one AsyncTaskManager created in
 * onViewCreated, so the listeners work only after that method has run. Each task reports back
 * through onNetworkTaskComplete, which routes by the task's simple class name. Resend results only
 * show a snackbar. A successful confirmation stores a status flag in the app preferences and
 * replaces this screen with the next fragment, chosen from the host activity's return tag.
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

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.requests.MonetaRegisterConfirmRequest;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.Response;

import app.ui.DialogCallbacks;
import app.ui.AmountValidator;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.MainActivity;
import app.ui.MonetaResendTask;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.RegisterConfirmTask;
import app.ui.ResponseStatus;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Implementing DialogListener lets the tasks started here call back into this fragment with their
 * result and their own class name.
 */
public class FragmentConfirmMoneta extends Fragment implements DialogCallbacks.DialogListener{
    private static final String TAG = FragmentConfirmMoneta.class.getSimpleName();
    /**
     * Bound in onViewCreated and read twice in checkInputsAndExecute, once to validate the code
     * and once to build the request body.
     */
    private EditText editTextCode;

    /**
     * Supplies the session token for both requests and the preferences object that is updated
     * after a successful confirmation.
     */
    private AppApplication globalState;
    /**
     * Shared by the confirm and resend actions, and it holds one current task in its task field.
     * Resend checks isRunning before starting, while confirm overwrites the field directly.
     */
    private AsyncTaskManager asyncTaskManager;

    // Parity counters: stepCounter always stays odd and stateCounter even,
    // so the branches that throw are never taken.
    static int stepCounter = 1;
    static int stateCounter;

    static {
        int i = stepCounter + 77;
        stateCounter = i % 128;
        int i1 = i % 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        int i = stateCounter + 111;
        stepCounter = i % 128;
        View view;
        // stateCounter stays even, so i is odd and the view is always inflated without attaching
        // to the container, leaving the fragment manager to add it.
        if (i % 2 == 0) {
            view = inflater.inflate(R.layout.fragment_confirm_moneta, container, true);
        } else {
            view = inflater.inflate(R.layout.fragment_confirm_moneta, container, false);
        }
        int i1 = stateCounter + 89;
        stepCounter = i1 % 128;
        if (i1 % 2 == 0) {
            int length = ((Object[]) null).length;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final FragmentConfirmMoneta fragment = this;

        // Assumes the fragment is attached and the application is an AppApplication; otherwise
        // this throws.
        globalState = (AppApplication) getActivity().getApplication();
        FragmentActivity activity = getActivity();
        getResources();
        // Created here, before any listener is registered, because all three listeners below
        // dereference it.
        asyncTaskManager = new AsyncTaskManager(activity, "Nalaganje", true, false);

        editTextCode = (EditText) view.findViewById(R.id.edit_text_code);
        // A null label with IME_ACTION_DONE sets the keyboard's action to Done, which is the
        // action id the listener below accepts.
        this.editTextCode.setImeActionLabel(null, EditorInfo.IME_ACTION_DONE);
        // The keyboard's Done action follows the same path as the confirm button, through
        // checkInputsAndExecute.
        this.editTextCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static int stateCounter;
            private static int stepCounter = 1;

            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                int i1 = stepCounter + 111;
                stateCounter = i1 % 128;
                boolean z = true;
                // With the class's own counter starting at 1, i1 is even here, so the test reduces
                // to actionId != 6, and only IME_ACTION_DONE (6) triggers a submit.
                if (i1 % 2 != 0 ? actionId != 61 : actionId != 6) {
                    z = false;
                }
                if (z) {
                    fragment.checkInputsAndExecute();
                }
                int i2 = stateCounter + 105;
                stepCounter = i2 % 128;
                int i3 = i2 % 2;
                // Returning false leaves the editor action unconsumed, so the framework's default
                // handling still runs after the submit.
                return false;
            }
        });

        view.findViewById(R.id.btn_confirm_code).setOnClickListener(new View.OnClickListener() {
            private static int stateCounter;
            private static int stepCounter = 1;

            @Override
            public final void onClick(View view1) {
                int i1 = stepCounter + 33;
                stateCounter = i1 % 128;
                // This listener's stepCounter is never reassigned from 1, so i1 is always 34 and
                // only the else branch runs.
                if (i1 % 2 != 0) {
                    fragment.checkInputsAndExecute();
                    try {
                        int i = 61 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                } else {
                    fragment.checkInputsAndExecute();
                }
                int i2 = stepCounter + 79;
                stateCounter = i2 % 128;
                int i3 = i2 % 2;
            }
        });

        view.findViewById(R.id.btn_resend_sms).setOnClickListener(new View.OnClickListener() {
            private static int stateCounter;
            private static int stepCounter = 1;

            @Override
            public final void onClick(View view1) {
                int i1 = stepCounter + 115;
                stateCounter = i1 % 128;
                // This listener's stepCounter also stays at 1, so i1 is always 116 and this branch
                // runs. A resend already in progress makes the click do nothing.
                if (i1 % 2 == 0) {
                    if (fragment.asyncTaskManager.isRunning()) {
                        return;
                    }
                } else {
                    boolean busy = fragment.asyncTaskManager.isRunning();
                    try {
                        int i = 26 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (busy) {
                        return;
                    }
                }
                // The task is stored in the manager and linked to it before execute is called,
                // with its own params. The resend request carries only the token, and this
                // fragment receives the result.
                AsyncTaskManager manager = fragment.asyncTaskManager;
                manager.task = new MonetaResendTask(
                        fragment.getActivity(),
                        new Request(fragment.globalState.getToken()),
                        fragment
                );
                manager.task.setTaskManager(manager);
                DialogCallbacks task = manager.task;
                task.execute(task.params);
                int i2 = stepCounter + 35;
                stateCounter = i2 % 128;
                int i3 = i2 % 2;
            }
        });

        int i = stateCounter + 103;
        stepCounter = i % 128;
        int i1 = i % 2;
    }

    private void sendAnalyticsData() {
        if (getActivity() != null) {
            int i = stepCounter + 9;
            stateCounter = i % 128;
            getActivity().getApplication();
            if (i % 2 != 0) {
                Object[] objArr = (Object[]) null;
                int length = objArr.length;
            }
            int i1 = stepCounter + 49;
            stateCounter = i1 % 128;
            int i2 = i1 % 2;
        }
        int i3 = stepCounter + 35;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void onResume() {
        // stepCounter is always odd, so i is even and the else branch runs: the framework's
        // onResume first, then sendAnalyticsData.
        int i = stepCounter + 123;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            super.onResume();
            sendAnalyticsData();
            ((FragmentConfirmMoneta) null).hashCode();
        } else {
            super.onResume();
            sendAnalyticsData();
        }
        int i1 = stateCounter + 109;
        stepCounter = i1 % 128;
        int i2 = i1 % 2;
    }

    /**
     * Validates the entered text with AmountValidator.isValid. An invalid code only shows an error
     * on the field and sends nothing. A valid code starts a RegisterConfirmTask carrying the token
     * and the code. There is no isRunning check here, so a second submit replaces the manager's
     * current task.
     */
    final void checkInputsAndExecute() {
        boolean shouldExit = !AmountValidator.isValid(this.editTextCode.getText().toString());

        if (shouldExit) {
            TextView codeView = this.editTextCode;
            getResources();
            codeView.setError("Neveljavna potrditvena koda!");
            int i = stateCounter + 67;
            stepCounter = i % 128;
            int i1 = i % 2;
        }
        if (!shouldExit) {
            AsyncTaskManager asyncTaskManager = this.asyncTaskManager;
            asyncTaskManager.task = new RegisterConfirmTask(this.getActivity(), new MonetaRegisterConfirmRequest(globalState.getToken(), editTextCode.getText().toString()), this);
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);
        }
        int i2 = stateCounter + 113;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 58 / 0;
        }
    }

    // Callback entry point; the result is always a Response.
    @Override
    public void onNetworkTaskComplete(Object result, String task) {
        int i = stepCounter + 35;
        stateCounter = i % 128;
        int i1 = i % 2;
        // The cast selects the Response overload below, and a result of any other type throws
        // ClassCastException here. Without the cast, this call would resolve to this same method
        // again.
        onNetworkTaskComplete((Response) result, task);
        int i2 = stateCounter + 3;
        stepCounter = i2 % 128;
        if (i2 % 2 == 0) {
            ((FragmentConfirmMoneta) null).hashCode();
        }
    }

    /**
     * Results whose name matches neither task class are ignored. Only NullPointerException is
     * caught, so a failure of any other kind reaches the caller.
     */
    public void onNetworkTaskComplete(Response response, String task) {
        try {
            if (!task.equals(RegisterConfirmTask.class.getSimpleName())) {
                if (task.equals(MonetaResendTask.class.getSimpleName())) {
                    // A resend result only produces feedback: a fixed message on OK, or the
                    // message resource mapped from the status code otherwise.
                    switch (ResponseStatus.fromCode(response.status)) {
                        case OK: {
                            FragmentActivity activity = this.getActivity();
                            this.getResources();
                            AppUtils.showSnackbar(activity, "V kratkem boste prejeli SMS z potrditveno kodo.");
                            break;
                        }
                        default: {
                            FragmentActivity activity = this.getActivity();
                            ResponseStatus status = ResponseStatus.fromCode(response.status);
                            AppUtils.showSnackbar(activity, getResources().getString(status.messageRes));
                            break;
                        }
                    }
                }
                // Reached after any resend result or any unrecognised task name, so the
                // confirmation handling below runs only for RegisterConfirmTask.
                return;
            }
            switch (ResponseStatus.fromCode(response.status)) {
                case OK: {
                    // The preferences wrapper is created on first use. The flag is then written
                    // and committed before any navigation starts.
                    if (this.globalState.prefs == null) {
                        this.globalState.prefs = new ServerConfig(this.globalState);
                    }
                    ServerConfig settings = this.globalState.prefs;
                    settings.editor.putInt("URBANA_MONETA_STATUS", 1);
                    settings.editor.commit();

                    // Assumes the host is MainActivity. Any other activity throws
                    // ClassCastException, which the handler below does not catch.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    String fragmentTag;
                    Fragment fragment;

                    // The same key is written and committed again through the activity's own app
                    // reference, whose prefs are also created on first use.
                    AppApplication app = mainActivity.app;
                    if (app.prefs == null) {
                        app.prefs = new ServerConfig(app);
                        int i = stepCounter + 123;
                        stateCounter = i % 128;
                        int i1 = i % 2;
                    }
                    ServerConfig appSettings = app.prefs;
                    appSettings.editor.putInt("URBANA_MONETA_STATUS", 1);
                    appSettings.editor.commit();
                    FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();

                    // A return tag of "PROFILE_FRAGMENT" leads to FragmentMoneta under that tag,
                    // and any other value leads to FragmentTopUp under "MONETA_FRAGMENT". A null
                    // return tag throws NullPointerException, which ends up in the
                    // connection-failure snackbar.
                    if (mainActivity.parkingReturnTag.equals("PROFILE_FRAGMENT")) {
                        fragmentTag = "PROFILE_FRAGMENT";
                        fragment = new FragmentMoneta();
                    } else {
                        fragmentTag = "MONETA_FRAGMENT";
                        fragment = new FragmentTopUp();
                    }

                    fragmentTransaction.replace(R.id.fragment_container, fragment, fragmentTag);
                    // Add the transaction to the back stack under the fragment's tag
                    fragmentTransaction.addToBackStack(fragmentTag);
                    // The tag is stored before commit because showScreen reads it from
                    // currentFragmentTag right after.
                    mainActivity.currentFragmentTag = fragmentTag;
                    fragmentTransaction.commit();
                    mainActivity.showScreen(mainActivity.currentFragmentTag);

                    int i2 = stepCounter + 79;
                    stateCounter = i2 % 128;
                    int i3 = i2 % 2;
                    break;
                }
                // Handled the same way as the default case: the snackbar text comes from the
                // status's message resource.
                case ERROR_MONETA_RESEND_OVERUSED: {
                    FragmentActivity activity = this.getActivity();
                    ResponseStatus status = ResponseStatus.fromCode(response.status);
                    AppUtils.showSnackbar(activity, getResources().getString(status.messageRes));
                    break;
                }
                default: {
                    FragmentActivity activity = this.getActivity();
                    ResponseStatus status = ResponseStatus.fromCode(response.status);
                    AppUtils.showSnackbar(activity, getResources().getString(status.messageRes));
                    break;
                }
            }
        } catch (NullPointerException nullPointerException) {
            // Any null met above, such as a missing response, a detached activity or a null return
            // tag, is reported as a failed server connection, and the stack trace is printed.
            FragmentActivity activity = this.getActivity();
            this.getResources();
            AppUtils.showSnackbar(activity, "Povezava do strežnika ni uspela, preverite povezavo!");
            nullPointerException.printStackTrace();
        }
    }

}
