/*
 * Shows live details for one bike station. A caller sets the station with setStation. onResume
 * then either opens the wallet screen when no station is set, or shows the station's name and
 * number and requests fresh data. getData builds a BikeStationRequest from the application's token
 * and the station number and runs it as a task held by the shared AsyncTaskManager. The task
 * reports back through onNetworkTaskComplete, which fills in the counts and status texts or shows
 * a snackbar. Pull-to-refresh and the update button both call getData, and onPause stops the
 * spinner and cancels a running task.
 */
package com.velnefen.urbanabeta.fragments;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.AppUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.AsyncTaskManager;
import app.ui.DialogCallbacks;
import app.ui.BikeStationTask;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.ResponseStatus;
import app.ui.ChoiceModel;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.requests.BikeStationRequest;
import com.velnefen.urbanabeta.responses.BikeStationResponse;

/**
 * Fragment for BikeInfo
 */
public class FragmentBikeInfo extends Fragment implements DialogCallbacks.DialogListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = FragmentBikeInfo.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayoutInfo;

    private AppApplication globalState;

    private BikeStation station;

    private TextView textViewStationName;
    private TextView textViewStationNumber;
    private TextView textViewAvailable;
    private TextView textViewPlaces;
    private TextView textViewFree;
    private TextView textViewCard;
    private TextView textViewStatus;

    private AsyncTaskManager asyncTaskManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The cast requires the activity's application to be an AppApplication; its token is read
        // on every request in getData.
        globalState = ((AppApplication) getActivity().getApplication());

        getResources();
        // The manager keeps the current task, which getData replaces and onPause checks and
        // cancels.
        asyncTaskManager = new AsyncTaskManager(getActivity(), "Nalaganje", false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_bike_info, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        swipeRefreshLayoutInfo = v.findViewById(R.id.swipeRefreshLayoutInfo);
        textViewStationName = v.findViewById(R.id.textViewStationName);
        textViewStationNumber = v.findViewById(R.id.textViewStationNumber);
        textViewAvailable = v.findViewById(R.id.textViewAvailable);
        textViewPlaces = v.findViewById(R.id.textViewPlaces);
        textViewFree = v.findViewById(R.id.textViewFree);
        textViewCard = v.findViewById(R.id.textViewCardPayment);
        textViewStatus = v.findViewById(R.id.textViewStatus);

        // This fragment is the refresh listener, so a pull gesture ends up in onRefresh and from
        // there in getData.
        swipeRefreshLayoutInfo.setOnRefreshListener(this);
        swipeRefreshLayoutInfo.setColorSchemeResources(R.color.qrboli_orange,
                R.color.qrboli_orange,
                R.color.qrboli_orange);
        swipeRefreshLayoutInfo.setEnabled(true);

        v.findViewById(R.id.buttonUpdate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getData();
            }
        });
    }

    /**
     * Analytics hook; only reads the application while the fragment is attached
     */
    private void sendAnalyticsData()
    {
        if (getActivity() != null)
        {
            getActivity().getApplication();
        }
    }

    /**
     * Shows the wallet when no station is set, otherwise fills in the station name and number and loads its data
     */
    @Override
    public void onResume()
    {
        super.onResume();

        sendAnalyticsData();

        // getData reads station.nameNumber, so without this early return a resume before
        // setStation would throw a NullPointerException there.
        if (station == null)
        {
            MainActivity activity = (MainActivity) getActivity();
            // Only exceptions thrown by showFragment are caught here. The cast above is outside
            // the try, and the method returns either way.
            try
            {
                activity.showFragment("WALLET_FRAGMENT", com.velnefen.urbanabeta.fragments.FragmentWallet.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }

        textViewStationName.setText(station.name);
        textViewStationNumber.setText(station.nameNumber);


        getData();
    }

    /**
     * Stops the spinning circle of swipe refresh view and cancels a running request
     */
    @Override
    public void onPause()
    {
        super.onPause();

        swipeRefreshLayoutInfo.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayoutInfo, false));
        // Cancelling only when the manager reports a running task avoids touching a task that has
        // not started or has already finished.
        if(asyncTaskManager.isRunning())
        {
            asyncTaskManager.task.cancel(true);
        }
    }

    /**
     * Saves given station
     *
     * @param station station to show
     */
    public void setStation(BikeStation station)
    {
        this.station = station;
    }

    /**
     * Gets station data from server
     */
    final void getData()
    {
        // The spinner is switched on before the request starts and is switched off again at the
        // end of onNetworkTaskComplete.
        swipeRefreshLayoutInfo.setRefreshing(true);

        // A new task is built on every call, so the manager only refers to the latest one, and
        // that is the one onPause can cancel.
        asyncTaskManager.task = new BikeStationTask(
                getActivity(),
                new BikeStationRequest(
                        globalState.getToken(),
                        station.nameNumber),
                this);

        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        DialogCallbacks task = asyncTaskManager.task;
        task.execute(task.params);
    }

    @Override
    public void onNetworkTaskComplete(Object response, String tag)
    {
        // The generic callback casts and hands off to the typed overload. A response of any other
        // type would throw ClassCastException here, outside the NullPointerException catch below.
        onNetworkTaskComplete((BikeStationResponse) response, tag);
    }

    /**
     * Handle response from bike station request
     *
     * @param response bike station request
     * @param tag      network request tag
     */
    public void onNetworkTaskComplete(BikeStationResponse response, String tag)
    {
        try
        {
            // fromCode turns the numeric status into an enum. OK fills in the counts. Every other
            // status, including ERROR_NO_BIKE_STATION_INFO, shows that status's message resource
            // as a snackbar.
            switch(ResponseStatus.fromCode(response.status))
            {
                case OK:
                    textViewAvailable.setText(String.valueOf(response.bikeStation.available));
                    textViewPlaces.setText(String.valueOf(response.bikeStation.total));
                    textViewFree.setText(String.valueOf(response.bikeStation.free));
                    // Ticket value 0 means card payment is not accepted and 1 means it is. Any
                    // other value, for example 2 or -1, falls to the no-data text.
                    switch (response.bikeStation.ticket)
                    {
                        case 0:
                            getResources();
                            textViewCard.setText("Ne sprejema");
                            break;
                        case 1:
                            getResources();
                            textViewCard.setText("Sprejema");
                            break;
                        default:
                            getResources();
                            textViewCard.setText("Ni podatka");
                    }
                    // The open flag uses the same mapping: 0 is not operating, 1 is operating,
                    // anything else is no data.
                    switch (response.bikeStation.open)
                    {
                        case 0:
                            getResources();
                            textViewStatus.setText("Ne obratuje");
                            break;
                        case 1:
                            getResources();
                            textViewStatus.setText("Obratuje");
                            break;
                        default:
                            getResources();
                            textViewStatus.setText("Ni podatka");
                    }
                    break;
                case ERROR_NO_BIKE_STATION_INFO:
                default:
                    AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
            }
        }
        catch (NullPointerException e)
        {
            // A null response, or a response whose bikeStation is null while status is OK, throws
            // on the field access above and ends here, showing the connection failure message
            // instead.
            getResources();
            AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            e.printStackTrace();
        }

        // This runs after success, after an error status and after the caught exception, so the
        // spinner stops in each of these cases. It is cleared directly and again through a posted
        // runnable.
        swipeRefreshLayoutInfo.setRefreshing(false);
        swipeRefreshLayoutInfo.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayoutInfo, false));
    }

    @Override
    public void onRefresh()
    {
        getData();
        // getData has already set refreshing to true; the runnable posted here sets it to true
        // again after the request has been started.
        swipeRefreshLayoutInfo.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayoutInfo, true));
    }
}
