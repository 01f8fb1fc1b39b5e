/*
 * Shows the details of a paired wearable, called "gear" here, which it reads through a bound
 * ConsumerService, and runs a login and register flow against the server when the gear reports it
 * has no key. onCreate binds the service. Once it connects, getData asks the service to find peers
 * and send "geardata", and replies come back through the static addMessage, which fills the views,
 * stores the values and posts to h (login) or h2 (pending balance). A successful login stores the
 * token and may start a RegisterTask, whose OK result pushes balance, key and products back to the
 * gear and then requests fresh data. The static fields (tale, the text views, activity, context,
 * globalState) carry this state between the static entry points and the instance, so addMessage,
 * updateTextView and onlyHelp rely on onCreate and onViewCreated having run first.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.app.Activity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.AppUtils;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.DialogCallbacks;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.ChoiceModel;
import app.ui.LoginTask;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.PaymentActivity;
import app.ui.RefreshDialog;
import app.ui.RegisterTask;
import app.ui.ResponseStatus;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.gearservice.ConsumerService;
import com.velnefen.urbanabeta.requests.LoginRequest;
import com.velnefen.urbanabeta.requests.RegisterRequest;
import com.velnefen.urbanabeta.responses.LoginResponse;
import com.velnefen.urbanabeta.responses.RegisterResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display gear data.
 */

public class FragmentGear extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private static final String TAG = FragmentGear.class.getSimpleName();
    private static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
    /**
     * Set by addMessage when the gear reports set_key 0, and read by the login callback to decide
     * whether to register after a plain OK.
     */
    private static boolean first_time = false;
    /**
     * These views are static so the static addMessage can write to them; they hold the views from
     * the most recent onViewCreated.
     */
    private static TextView textViewGearName;
    private static TextView textViewGearID;
    private static TextView textViewGearBalance;
    private static Activity context;
    private static AsyncTaskManager asyncTaskManager;
    private static AppApplication globalState;
    /**
     * The most recently created instance; the static methods reach the swipe layout, h, h2 and
     * addbalance through it.
     */
    static FragmentGear tale;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Handler handler;
    Handler handler2;
    private AsyncTaskManager asyncTaskManagerRegister;
    public SwipeRefreshLayout swipeRefreshLayoutInfo;
    /**
     * Holds the result of bindService; onServiceDisconnected and onDestroy clear it.
     */
    boolean mIsBound = false;
    ConsumerService mConsumerService = null;
    public boolean checked = false;
    /**
     * Pending amount from the "addbalance" argument; h2 sends it to the gear once and then resets
     * it to 0.
     */
    private int addbalance = 0;
    private static Activity activity;
    public static boolean helpDone;
    static Handler ahandler;
    private Button buttonGearTransfer;
    private Button buttonGearHistory;
    private Button buttonGearRemove;


    /**
     * Lets the static addMessage start the private login by sending an empty message; the Handler
     * runs on the looper of the thread that constructs the fragment.
     */
    public Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            login();
            return true;
        }
    });

    /**
     * For example, addbalance 20 sends "addbalance:20" and requests fresh data. The reset to 0
     * keeps a later gear_data reply from sending the same amount again.
     */
    public Handler h2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (addbalance > 0) {
                mConsumerService.sendData("addbalance:" + String.valueOf(addbalance));
                getData();
            }
            addbalance = 0;
            return true;
        }
    });

    /**
     * Needs onCreate to have set ahandler. After 5000 ms it calls transfer.
     */
    public static void onlyHelp() {
        helpDone = true;
        ahandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                transfer();
            }
        }, 5000);
    }

    /**
     * Uses the activity stored in onViewCreated, which must be a MainActivity, because the cast
     * sits outside the try.
     */
    public static void transfer() {
        Intent intentt = new Intent(activity, PaymentActivity.class);
        activity.startActivity(intentt);
        MainActivity ac = (MainActivity) activity;
        try {
            ac.showFragment("WALLET_FRAGMENT", FragmentWallet.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Bind gear service
    private final ServiceConnection mConnection = new ServiceConnection() {
        // The binder must be a ConsumerService.LocalBinder. Data is requested as soon as the
        // service is available, because mConsumerService stays null until this point.
        public void onServiceConnected(ComponentName className, IBinder service) {
            mConsumerService = ((ConsumerService.LocalBinder) service).getService();
            getData();
        }

        // Clearing both fields makes getData, onViewCreated and onDestroy skip every service call.
        public void onServiceDisconnected(ComponentName className) {
            mConsumerService = null;
            mIsBound = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ahandler = new Handler();
        globalState = (AppApplication) getActivity().getApplication();
        asyncTaskManager = new AsyncTaskManager((FragmentActivity) getActivity(), "Nalaganje", false, false);
        asyncTaskManagerRegister = new AsyncTaskManager((FragmentActivity) getActivity(), "Nalaganje", false, false);
        helpDone = false;
        // BIND_AUTO_CREATE starts the service if needed. The binding completes later, in
        // onServiceConnected.
        mIsBound = getActivity().bindService(new Intent(getContext(), ConsumerService.class), mConnection, Context.BIND_AUTO_CREATE);
        handler = new Handler();
        handler2 = new Handler();

        refreshHandler = new Handler();
        checked = false;
        context = getActivity();
        tale = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gear, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.swipeRefreshLayoutInfo = view.findViewById(R.id.swipe_info_refresh_layout);
        textViewGearName = (TextView) view.findViewById(R.id.textViewGearName);
        textViewGearID = (TextView) view.findViewById(R.id.textViewGearID);
        textViewGearBalance = (TextView) view.findViewById(R.id.textViewGearBalance);
        buttonGearTransfer = (Button) view.findViewById(R.id.buttonGearTransfer);
        buttonGearHistory = (Button) view.findViewById(R.id.buttonGearHistory);
        buttonGearRemove = (Button) view.findViewById(R.id.buttonGearRemove);

        ImageButton gearspendbutton = (ImageButton) view.findViewById(R.id.gearspendbutton);

        swipeRefreshLayoutInfo.setOnRefreshListener(this);
        swipeRefreshLayoutInfo.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        swipeRefreshLayoutInfo.setEnabled(true);

        // getInt returns 0 when the key is absent, so no balance is sent.
        if (getArguments() != null) {
            addbalance = getArguments().getInt("addbalance");
        }

        //Refresh button -> refresh gear info
        View manualgearbutton = view.findViewById(R.id.manualgearbutton);
        manualgearbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Stored statically for transfer and addMessage; the cast requires the view to live in a
        // FragmentActivity.
        activity = (FragmentActivity) view.getContext();
        buttonGearTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity ac = (MainActivity) getActivity();
                try {
                    ac.showFragment("GEARUP_FRAGMENT", FragmentGearUp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gearspendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentt = new Intent(getActivity(), PaymentActivity.class);
                startActivity(intentt);
            }
        });

        buttonGearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity ac = (MainActivity) getActivity();
                try {
                    // The flag is set on MainActivity before the switch, so it is already in place
                    // when the history screen is shown.
                    ac.fromHistoryGear = true;
                    ac.showFragment("HISTORY_FRAGMENT_GEAR", FragmentHistory.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        buttonGearRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity ac = (MainActivity) getActivity();
                try {
                    // Marks that the login screen is opened from the gear screen.
                    ac.fromGear = true;
                    ac.showFragment(LOGIN_FRAGMENT, FragmentLogin.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Replaces the manager created in onCreate; login and onPause use this newer one.
        asyncTaskManager = new AsyncTaskManager((FragmentActivity) getActivity(), "Nalaganje", false, false);
        // This runs only when the connection has already arrived; otherwise getData in
        // onServiceConnected asks for peers instead.
        if (mIsBound) {
            if (mConsumerService != null) {
                mConsumerService.findPeers();
            }
        }

        // A second data request 3000 ms after the view is built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 3000);

        // After 1500 ms it logs in automatically only when the stored ID_GEAR is longer than 5
        // characters: a 6-character id logs in, a 5-character or empty id does not.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (globalState.prefs == null) {
                    globalState.prefs = new ServerConfig(globalState);
                }
                if (globalState.prefs.prefs.getString("ID_GEAR", "").length() > 5) {
                    login();
                }
            }
        }, 1500);

        //Refresh button -> refresh gear info
        View manualrefresh = view.findViewById(R.id.manualgearbutton);
        manualrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Stops the spinner after 7000 ms, in case no reply ever arrives; it goes through tale,
        // the newest instance.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tale.swipeRefreshLayoutInfo.setRefreshing(false);
            }
        }, 7000);
    }

    //Message from gear arrives
    public static void addMessage(String message) {
        // Every message stops the spinner, and only messages that contain "gear_data" are parsed.
        // Each array entry overwrites the same views and preferences, so the last entry is the one
        // that remains.
        tale.swipeRefreshLayoutInfo.setRefreshing(false);
        if (message.contains("gear_data")) {
            JSONObject jobj;
            try {
                jobj = new JSONObject(message);
                JSONArray array = jobj.getJSONArray("gear_data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    final String gear_name = obj.getString("gear_name");
                    final String gear_id = obj.getString("gear_id");
                    final String gear_credit = obj.getString("gear_credit");
                    final String gear_setkey = obj.getString("set_key");
                    String set_or_not_set = "";
                    //Display gear data on the screen, store the gear id
                    if (Integer.parseInt(gear_setkey) != 0) {
                        set_or_not_set = "(Registrirana)";
                    } else {
                        set_or_not_set = "(Neregistrirana)";
                    }

                    textViewGearName.setText(gear_name + set_or_not_set);
                    textViewGearID.setText(gear_id);
                    textViewGearBalance.setText(gear_credit);
                    // Mode 0 is Context.MODE_PRIVATE. commit writes the values synchronously
                    // before the loop continues.
                    SharedPreferences preferences = activity.getSharedPreferences("geardetails", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("gear_name", gear_name);
                    editor.putString("gear_id", gear_id);
                    editor.putString("gear_credit", gear_credit);
                    editor.commit();

                    if (globalState.prefs == null) {
                        globalState.prefs = new ServerConfig(globalState);
                    }
                    // The stored id is later read by login and by the 1500 ms auto-login check.
                    globalState.prefs.editor.putString("ID_GEAR", gear_id);
                    globalState.prefs.editor.commit();

                    // An id shorter than 3 characters, for example "" or "12", makes a snackbar
                    // prompt appear.
                    if (gear_id.length() < 3) {
                        updateTextView("Za začetek aktivacije poženite aplikacijo na uri!");
                    }

                    // first_time is reset for each entry and set again only when set_key is 0, at
                    // the same moment login is queued through h. The login callback then reads it
                    // and starts registration.
                    first_time = false;
                    if (Integer.parseInt(gear_setkey) == 0) {
                        tale.h.sendEmptyMessage(0);
                        first_time = true;
                    }

                    // h2 checks the amount again and resets it after sending.
                    if (tale.addbalance > 0) {
                        tale.h2.sendEmptyMessage(0);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateTextView(String message) {
        tale.swipeRefreshLayoutInfo.setRefreshing(false);
        // Uses the activity saved in onCreate, not the one saved in onViewCreated.
        AppUtils.showSnackbar(context, message);
    }

    /**
     * The stored gear id is passed as both of the first two LoginRequest arguments; an empty id is
     * sent as it is. The result goes to hendlerLogin.
     */
    private void login() {
        if (globalState.prefs == null) {
            globalState.prefs = new ServerConfig(globalState);
        }
        String gearId = globalState.prefs.prefs.getString("ID_GEAR", "");
        asyncTaskManager.task = new LoginTask(context, new LoginRequest(gearId, gearId, "ura", "1.0"), hendlerLogin);
        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        DialogCallbacks task = asyncTaskManager.task;
        task.execute(task.params);
    }

    //Login callback
    private DialogCallbacks.DialogListener<LoginResponse> hendlerLogin = new DialogCallbacks.DialogListener<LoginResponse>() {
        @Override
        public void onNetworkTaskComplete(LoginResponse result, String toolbarTitle) {
            try {
                // OK stores the token and registers only when first_time is set; OK_LOGIN_REGISTER
                // always registers; any other status does nothing. A NullPointerException, for
                // example from a null result, resets the preferences only when ServerConfig
                // reports the app as not registered.
                switch (ResponseStatus.fromCode(result.status)) {
                    case OK:
                        if (globalState.prefs == null) {
                            globalState.prefs = new ServerConfig(globalState);
                        }
                        globalState.prefs.editor.putString("TOKEN_GEAR", result.token);
                        // Committing before the RegisterRequest is built means the new token is
                        // already stored when getTokenGear is called.
                        globalState.prefs.editor.commit();
                        if (first_time) {
                            asyncTaskManagerRegister.task = new RegisterTask(getActivity(), new RegisterRequest(globalState.getTokenGear(), "", "", "", "", "", ""), hendlerRegister);
                            asyncTaskManagerRegister.task.setTaskManager(asyncTaskManagerRegister);
                            DialogCallbacks task = asyncTaskManagerRegister.task;
                            task.execute(task.params);
                        }
                        break;
                    case OK_LOGIN_REGISTER: {
                        if (globalState.prefs == null) {
                            globalState.prefs = new ServerConfig(globalState);
                        }
                        globalState.prefs.editor.putString("TOKEN_GEAR", result.token);
                        globalState.prefs.editor.commit();
                        asyncTaskManagerRegister.task = new RegisterTask(getActivity(), new RegisterRequest(globalState.getTokenGear(), "", "", "", "", "", ""), hendlerRegister);
                        asyncTaskManagerRegister.task.setTaskManager(asyncTaskManagerRegister);
                        DialogCallbacks task = asyncTaskManagerRegister.task;
                        task.execute(task.params);
                        break;
                    }
                }
            } catch (NullPointerException e) {
                if (globalState.prefs == null) {
                    globalState.prefs = new ServerConfig(globalState);
                }
                if (!globalState.prefs.isRegistered()) {
                    globalState.prefs.resetPreferences();
                }
                e.printStackTrace();
            }
        }
    };

    private DialogCallbacks.DialogListener<RegisterResponse> hendlerRegister = new DialogCallbacks.DialogListener<RegisterResponse>() {
        @Override
        public void onNetworkTaskComplete(RegisterResponse result, String toolbarTitle) {

            try {
                // On OK, balance 15 with products [a, b] sends "setbalance:15", "setklipkey:" plus
                // the key, "setproduct:a" and "setproduct:b". A failed send shows a snackbar but
                // the sending continues, and getData then refreshes the screen.
                switch (ResponseStatus.fromCode(result.status)) {
                    case OK:

                        if (!mConsumerService.sendData("setbalance:" + String.valueOf(result.balance)))
                            updateTextView("Napaka, poskusite znova.");

                        if (!mConsumerService.sendData("setklipkey:" + result.klipkey))
                            updateTextView("Napaka, poskusite znova.");

                        for (String product : result.products) {
                            if (!mConsumerService.sendData("setproduct:" + String.valueOf(product)))
                                updateTextView("Napaka, poskusite znova.");
                        }
                        getData();

                        break;
                    default:
                        // Shows the message resource tied to the returned status and skips the
                        // refresh.
                        AppUtils.showSnackbar((FragmentActivity) getActivity(), getResources().getString(ResponseStatus.fromCode(result.status).messageRes));
                        return;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A NullPointerException, for example from a missing service connection, opens a
                // RefreshDialog whose listener below handles its buttons.
                new RefreshDialog(getActivity(), handlerdRefresh).show();
            }
        }
    };

    /**
     * Both callbacks are empty, so neither dialog button starts any action from this fragment.
     */
    private RefreshDialog.RefreshListener handlerdRefresh = new RefreshDialog.RefreshListener() {
        @Override
        public void onDialogRefresh() {
        }

        @Override
        public void onDialogBack() {

        }
    };

    private void sendAnalyticsData() {
        // Returns early when the fragment is detached, because getActivity is null then.
        if (getActivity() == null) return;
        getActivity().getApplication();

    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalyticsData();
    }

    /**
     * The swipe gesture requests no data; fresh data comes only from the refresh button, the
     * service connection and the delayed calls.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Turns the spinner on first. addMessage, updateTextView, onPause or the 7000 ms runnable turn
     * it off, so without a connected service it keeps spinning until one of these runs.
     */
    void getData() {
        swipeRefreshLayoutInfo.setRefreshing(true);
        if (mIsBound) {
            if (mConsumerService != null) {
                mConsumerService.findPeers();
            }
        }
        if (mIsBound) {
            if (mConsumerService != null) {
                mConsumerService.sendData("geardata");
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The spinner is stopped through a posted runnable. A login that is still running is
        // cancelled, so its callback does not run after the pause.
        swipeRefreshLayoutInfo.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayoutInfo, false));
        if (asyncTaskManager.isRunning())
            asyncTaskManager.task.cancel(true);

    }

    @Override
    public void onDestroy() {
        // The delayed data request, login and spinner stop must not run once the screen is gone.
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        // The gear connection is closed while the service is still bound; unbinding follows.
        if (mIsBound)
            if (mConsumerService != null)
                mConsumerService.closeConnection();

        if (mIsBound) {
            // Unbinds at most once, because mIsBound is cleared right after.
            getActivity().unbindService(mConnection);
            mIsBound = false;
        }
        super.onDestroy();
    }

    private Handler refreshHandler;

    void show_dialog() {
        // fragmentManager must be assigned before this is called.
        fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromRegister", true);
        Fragment fragment = new FragmentLogin();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, fragment, LOGIN_FRAGMENT);
        // Adding to the back stack under the same tag lets Back return to this screen.
        fragmentTransaction.addToBackStack(LOGIN_FRAGMENT);
        fragmentTransaction.commit();
    }
}
