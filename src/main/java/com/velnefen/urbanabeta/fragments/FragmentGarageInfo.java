/*
 * Shows the details of one garage, which must be handed in through setGarage before the fragment
 * resumes. Each resume with a garage set starts a GarageDetailsTask through the shared
 * AsyncTaskManager, then shows the garage name and a status icon chosen from nameNumber. If no
 * garage is set, the host activity is asked to show the wallet fragment instead. The task reports
 * back through onNetworkTaskComplete, which fills the counters, hours and tariffs or shows a
 * snackbar, and always ends the swipe-refresh indicator.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.fragment.app.FragmentActivity;
import android.annotation.TargetApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.AppUtils;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.requests.StationRequest;
import com.velnefen.urbanabeta.responses.GarageDetailsResponse;

import app.ui.DialogCallbacks;
import app.ui.AsyncTaskManager;
import app.ui.ChoiceModel;
import app.ui.GarageDetailsTask;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.ResponseStatus;

public class FragmentGarageInfo
extends Fragment
implements DialogCallbacks.DialogListener,
SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = FragmentGarageInfo.class.getSimpleName();
    /**
     * Holds at most one running task in its task field; getData and onPause cancel that task
     * before replacing it or leaving.
     */
    private AsyncTaskManager asyncTaskManager;
    /**
     * Stays null until setGarage is called, and onResume branches on that null.
     */
    private Garage garage;
    private AppApplication globalState;
    private ImageView imageViewStatus;
    private SwipeRefreshLayout swipeRefreshLayoutInfo;
    private TextView textViewDescription;
    private TextView textViewFree;
    private TextView textViewFreeDisabled;
    private TextView textViewGarageName;
    private TextView textViewStationNumber;
    private TextView textViewWorkTime;

    @Override
    public void onNetworkTaskComplete(Object result, String taskName) {
        // Every task started here passes this fragment as listener, so the result is expected to
        // be a GarageDetailsResponse; any other type throws ClassCastException.
        this.onNetworkTaskComplete((GarageDetailsResponse)result, taskName);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requires an attached activity whose application is an AppApplication, since the token
        // for every request comes from it.
        this.globalState = (AppApplication)this.getActivity().getApplication();
        FragmentActivity activity = this.getActivity();
        // Built once per fragment instance, so every later load shares this manager and its single
        // task slot.
        this.asyncTaskManager = new AsyncTaskManager(activity, "Nalaganje", false, false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_garage_info, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.swipeRefreshLayoutInfo = (SwipeRefreshLayout)view.findViewById(R.id.garage_swipe);
        this.textViewGarageName = (TextView)view.findViewById(R.id.garage_name);
        this.textViewFree = (TextView)view.findViewById(R.id.garage_free);
        this.textViewFreeDisabled = (TextView)view.findViewById(R.id.garage_free_disabled);
        this.textViewWorkTime = (TextView)view.findViewById(R.id.garage_worktime);
        this.textViewDescription = (TextView)view.findViewById(R.id.garage_description);
        this.imageViewStatus = (ImageView)view.findViewById(R.id.garage_status);
        // Pulling down on the layout calls onRefresh, which reloads the same garage.
        this.swipeRefreshLayoutInfo.setOnRefreshListener(this);
        this.swipeRefreshLayoutInfo.setColorSchemeResources(R.color.legal_refresh, R.color.legal_refresh, R.color.legal_refresh);
        this.swipeRefreshLayoutInfo.setEnabled(true);
        view.findViewById(R.id.garage_back).setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                // A click on the garage_back view reloads the details through getData rather than
                // navigating anywhere.
                FragmentGarageInfo.this.getData();
            }
        });
    }

    private void sendAnalyticsData() {
        if (this.getActivity() == null) return;
        this.getActivity().getApplication();
    }

    @TargetApi(value=21)
    @Override
    public void onResume() {
        super.onResume();
        this.sendAnalyticsData();
        if (this.garage != null) {
            // Starts the load before the name and icon are set; the views exist because
            // onViewCreated runs before onResume.
            this.getData();
            this.textViewGarageName.setText(this.garage.name);
            // nameNumber selects the status icon
            try {
                int number;
                // Both branches map the same numbers; on API levels above 19 the two-argument
                // getDrawable is used with a null theme.
                if (Build.VERSION.SDK_INT > 19) {
                    // Maps 0 to garage_status_1 up to 3 to garage_status_4, so "2" shows
                    // garage_status_3; other numbers leave the previous icon in place.
                    number = Integer.parseInt(this.garage.nameNumber);
                    if (number != 0) {
                        if (number != 1) {
                            if (number != 2) {
                                if (number != 3) return;
                                this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_4, null));
                                return;
                            }
                            this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_3, null));
                            return;
                        }
                        this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_2, null));
                        return;
                    }
                    this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_1, null));
                    return;
                }
                number = Integer.parseInt(this.garage.nameNumber);
                if (number != 0) {
                    if (number != 1) {
                        if (number != 2) {
                            if (number != 3) return;
                            this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_4));
                            return;
                        }
                        this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_3));
                        return;
                    }
                    this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_2));
                    return;
                }
                this.imageViewStatus.setImageDrawable(this.getResources().getDrawable(R.drawable.garage_status_1));
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
        FragmentActivity activity = this.getActivity();
        // The cast requires the host to be a MainActivity; only exceptions from showFragment are
        // caught below.
        MainActivity mainActivity = (MainActivity)activity;
        try {
            mainActivity.showFragment("WALLET_FRAGMENT", FragmentWallet.class);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops an unfinished load so its result is not delivered while the fragment is paused.
        if (this.asyncTaskManager.isRunning()) {
            this.asyncTaskManager.task.cancel(true);
        }
        View view = this.swipeRefreshLayoutInfo;
        // Posts a RefreshRunnable with false to the layout's message queue, so it runs on the UI
        // thread after the current work.
        view.post(new ChoiceModel.RefreshRunnable(this.swipeRefreshLayoutInfo, false));
    }

    /**
     * Must be called before onResume for details to load; otherwise onResume switches to the
     * wallet fragment.
     */
    public void setGarage(Garage garage) {
        this.garage = garage;
    }

    final void getData() {
        // Turns the indicator on right away; onNetworkTaskComplete is the place that turns it off
        // again.
        this.swipeRefreshLayoutInfo.setRefreshing(true);
        AsyncTaskManager asyncTaskManager = this.asyncTaskManager;
        // An earlier load that still runs is cancelled, so only the newest one is tracked.
        if (asyncTaskManager.isRunning()) {
            asyncTaskManager.task.cancel(true);
        }
        // The request carries the app token and the garage id as text, for example id 42 becomes
        // "42", and this fragment is the listener for the result.
        asyncTaskManager.task = new GarageDetailsTask(this.getActivity(), new StationRequest(this.globalState.getToken(), String.valueOf(this.garage.id)), this);
        // Links the task back to its manager before it is executed.
        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        DialogCallbacks networkTask = asyncTaskManager.task;
        networkTask.execute(networkTask.params);
    }

    public void onNetworkTaskComplete(GarageDetailsResponse garageDetailsResponse, String taskName) {
        try {
            switch (ResponseStatus.fromCode(garageDetailsResponse.status)) {
                case OK: {
                    // Shows free and total stations as one string, for example 5 free of 20 gives
                    // "5 / 20".
                    this.textViewFree.setText(String.valueOf(GarageDetailsResponse.ResponseGarage.getStationsFree(garageDetailsResponse.garage)) + " / " + String.valueOf(String.valueOf(GarageDetailsResponse.ResponseGarage.getStationsAll(garageDetailsResponse.garage))));
                    this.textViewFreeDisabled.setText(String.valueOf(GarageDetailsResponse.ResponseGarage.getStationsDisabled(garageDetailsResponse.garage)));
                    // Work time and tariffs are trimmed so leading or trailing whitespace from the
                    // response is not shown.
                    this.textViewWorkTime.setText(GarageDetailsResponse.ResponseGarage.getWorktime(garageDetailsResponse.garage).trim());
                    this.textViewDescription.setText(GarageDetailsResponse.ResponseGarage.getTariffs(garageDetailsResponse.garage).trim());
                    break;
                }
                // ERROR_NO_GARAGE_INFO has no branch of its own and falls through to the shared
                // snackbar path.
                case ERROR_NO_GARAGE_INFO:
                default: {
                    FragmentActivity activity = this.getActivity();
                    ResponseStatus responseStatus = ResponseStatus.fromCode(garageDetailsResponse.status);
                    // The snackbar text comes from the string resource tied to the response
                    // status.
                    AppUtils.showSnackbar(activity, this.getResources().getString(responseStatus.messageRes));
                    break;
                }
            }
        }
        catch (NullPointerException nullPointerException) {
            FragmentActivity activity = this.getActivity();
            this.getResources();
                AppUtils.showSnackbar(activity, "Povezava do strežnika ni uspela, preverite povezavo!");
            nullPointerException.printStackTrace();
        }
        // Runs after every outcome, success, error status or null response, so the indicator never
        // stays on after a load.
        this.swipeRefreshLayoutInfo.setRefreshing(false);
        this.swipeRefreshLayoutInfo.post(new ChoiceModel.RefreshRunnable(this.swipeRefreshLayoutInfo, false));
        Log.v("fragment garage", "task complete");
    }

    @Override
    public void onRefresh() {
        this.getData();
        // getData has already set refreshing to true; this also posts a RefreshRunnable with true
        // to run after the current work.
        this.swipeRefreshLayoutInfo.post(new ChoiceModel.RefreshRunnable(this.swipeRefreshLayoutInfo, true));
    }

}
