/*
 * Shows the upcoming arrivals for one station in a list, loading them through a StationTask run by
 * an AsyncTaskManager. A load starts on swipe, from the refresh button, on each resume and every
 * 60 seconds through a Handler. The station must be given through setStation before the fragment
 * resumes; without one, onResume asks MainActivity to show the wallet fragment instead. Each
 * response comes back to onNetworkTaskComplete, which either replaces the adapter's items or shows
 * a status message, and which always stops the refresh spinner. The hours and minutes toggles
 * switch the adapter's minutesMode, and tapping an arrival with a positive routeId opens
 * FragmentStationsOnRoute for that route.
 */
package com.velnefen.urbanabeta.fragments;

import android.app.Activity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.ToggleBackgroundView;
import app.ui.AppUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.AsyncTaskManager;
import app.ui.DialogCallbacks;
import app.ui.ChoiceModel;
import app.ui.EmptyViewRecyclerView;
import app.ui.ItemListAdapter;
import app.ui.MainActivity;
import app.ui.AppApplication;
import app.ui.DialogCallbacks;
import app.ui.ResponseStatus;
import app.ui.StationTask;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.data.StationArrival;
import com.velnefen.urbanabeta.requests.StationRequest;
import com.velnefen.urbanabeta.responses.StationResponse;

import java.util.ArrayList;

public class FragmentArrivals extends Fragment implements SwipeRefreshLayout.OnRefreshListener, DialogCallbacks.DialogListener<StationResponse> {

	private static final String TAG = FragmentArrivals.class.getSimpleName();
	private static final int NO_ID = -1000;

	/**
	 * Set through setStation. While it is null, getData does nothing. Its nameNumber is both sent
	 * in the request and shown as the station number.
	 */
	private Station station;

	EmptyViewRecyclerView listViewArrivals;
	private TextView textViewStationName, textViewStationNumber;
	/**
	 * Created in onCreate and again in onViewCreated. runnableCode is posted to, and removed from,
	 * whichever Handler this field holds at that moment.
	 */
	Handler refresher;
	ToggleBackgroundView buttonHours;
	ToggleBackgroundView buttonMinutes;
	private SwipeRefreshLayout swipeRefreshLayout;

	private AsyncTaskManager asyncTaskManager;
	private AppApplication globalState;

	@Override
	public void
	onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		globalState = (AppApplication) getActivity().getApplication();

		getResources();
		asyncTaskManager = new AsyncTaskManager(getActivity(), "Nalaganje", false, false);

		refresher = new Handler();
	}

	@Override
	public View
	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_arrivals, container, false);
	}

	/**
	 * Loads data and then reposts itself 60000 ms later, so once started it repeats every minute
	 * until onPause removes it.
	 */
	Runnable runnableCode = new Runnable() {
		@Override
		public void run() {
			getData();
			refresher.postDelayed(runnableCode, 60000);
		}
	};

	@Override
	public void
	onViewCreated(View view, Bundle savedInstanceState) {

		listViewArrivals = view.findViewById(R.id.list_view_arrivals);
		ItemListAdapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Only arrivals with a positive routeId lead to a route screen; a zero or negative
				// id shows a snackbar instead.
				if (arrivalAt(position).routeId > 0) {
					MainActivity mainActivity = (MainActivity) getActivity();

					int routeID = arrivalAt(position).routeId;
					String routeName = arrivalAt(position).routename;
					String routeNumber = arrivalAt(position).routenumber;
					FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
					FragmentStationsOnRoute fragmentStationsOnRoute = new FragmentStationsOnRoute();
					fragmentStationsOnRoute.setRoute(routeID, routeNumber, routeName);
					fragmentManager.beginTransaction();
					// The route fragment replaces the container's content and is pushed on the
					// back stack under "ARRIVALS_FRAGMENT", so pressing back returns to this list.
					fragmentManager
							.beginTransaction()
							.replace(R.id.fragment_container, fragmentStationsOnRoute, "SOR_FRAGMENT")
							.addToBackStack("ARRIVALS_FRAGMENT")
							.commit();
					// currentFragmentTag is set first because showScreen is given that field.
					mainActivity.currentFragmentTag = "SOR_FRAGMENT";
					mainActivity.showScreen(mainActivity.currentFragmentTag);
				} else {
					AppUtils.showSnackbarFromResource(getActivity(), R.string.snackbar_no_route_for_station);
				}
			}

			// Arrival at the given position, or null when the position is past the end of the list
			private StationArrival arrivalAt(int position) {
				ItemListAdapter adapter = listViewArrivals.adapter;
				return position < adapter.items.size() ? adapter.items.get(position) : null;
			}
		});
		textViewStationName = view.findViewById(R.id.text_view_station_name);
		textViewStationNumber = view.findViewById(R.id.text_view_station_number);

		view.findViewById(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getData();
			}
		});

		buttonHours = (ToggleBackgroundView) view.findViewById(R.id.buttonHours);
		buttonMinutes = (ToggleBackgroundView) view.findViewById(R.id.buttonMinutes);

		// Hours mode starts selected; the two toggles are kept mutually exclusive by the click
		// handlers below.
		buttonHours.setSelected(true);
		buttonMinutes.setSelected(false);

		buttonHours.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping an already selected toggle returns early, so the whole list is not
				// rebound when nothing changed.
				if (buttonHours.isSelected()) return;
				buttonMinutes.setSelected(false);
				buttonHours.setSelected(true);
				ItemListAdapter adapter = (ItemListAdapter) listViewArrivals.getAdapter();
				// notifyDataSetChanged makes the adapter rebind its rows with the new minutesMode.
				adapter.minutesMode = false;
				adapter.notifyDataSetChanged();
			}
		});

		buttonMinutes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonMinutes.isSelected()) return;
				buttonMinutes.setSelected(true);
				buttonHours.setSelected(false);
				ItemListAdapter adapter = (ItemListAdapter) listViewArrivals.getAdapter();
				adapter.minutesMode = true;
				adapter.notifyDataSetChanged();
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.yellow_primary, R.color.yellow_primary, R.color.yellow_primary);
		swipeRefreshLayout.setEnabled(true);

		listViewArrivals.setLayoutManager(new LinearLayoutManager(getActivity()));
		listViewArrivals.setEmptyView(view.findViewById(R.id.empty_view));
		listViewArrivals.setNoConnectionView(view.findViewById(R.id.no_connection_view));

		refresher = new Handler();
		// The first automatic refresh comes one minute after the view is created; the immediate
		// load comes from onResume calling onRefresh.
		refresher.postDelayed(runnableCode, 60000);
	}

	/**
	 * Cancels any task still running so that only the newest request reports back, shows the
	 * spinner, then starts a StationTask with the app token and the station number. This fragment
	 * is the task's listener, so the result arrives in onNetworkTaskComplete. Without an activity,
	 * the spinner is shown but no task starts.
	 */
	final void getData() {
		if (station != null) {
			if (asyncTaskManager.isRunning()) {
				asyncTaskManager.task.cancel(true);
			}
			swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, true));
			if (getActivity() != null) {
				asyncTaskManager.task = new StationTask(getActivity(),
						new StationRequest(globalState.getToken(), station.nameNumber), FragmentArrivals.this);
				asyncTaskManager.task.setTaskManager(asyncTaskManager);
				DialogCallbacks task = asyncTaskManager.task;
				task.execute(task.params);
			}
		}
	}

	private void sendAnalyticsData() {
		Activity activity = getActivity();
		if (activity != null) {
			getActivity().getApplication();
		}
	}

	@Override public void
	onRefresh() {
		getData();
	}

	@Override public void
	onResume() {
		super.onResume();

		sendAnalyticsData();

		// With no station there is nothing to display, so the wallet screen is shown instead; any
		// exception from that switch is only printed.
		if (null == station) {
			MainActivity mainActivity = (MainActivity) getActivity();
			try {
				mainActivity.showFragment("WALLET_FRAGMENT", FragmentWallet.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			textViewStationName.setText(station.name);
			textViewStationNumber.setText(station.nameNumber);

		}
		// Runs even without a station, in which case getData returns at once.
		onRefresh();
		// The minute refresh that onPause stopped runs again, once.
		refresher.removeCallbacks(runnableCode);
		refresher.postDelayed(runnableCode, 60000);
	}

	@Override public void
	onPause() {

		super.onPause();

		// Hides the spinner, cancels any running request and removes the minute refresh, so
		// nothing reloads while the fragment is paused.
		swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));

		if (asyncTaskManager.isRunning()) {
			asyncTaskManager.task.cancel(true);
		}
		refresher.removeCallbacks(runnableCode);
	}

	@Override public void onNetworkTaskComplete(StationResponse response, String token) {
		// Skips the UI work when the fragment is no longer attached, since getActivity and
		// getResources depend on it.
		if (isAdded()) {
			try {
				switch (ResponseStatus.fromCode(response.status)) {
					case OK:
						EmptyViewRecyclerView recyclerView = listViewArrivals;
						// The adapter gets its own copy of the response's list.
						ArrayList<StationArrival> arrivals = new ArrayList<>(response.arrivals);

						recyclerView.noConnectionView.setVisibility(View.GONE);
						ItemListAdapter adapter = recyclerView.adapter;
						adapter.items = arrivals;
						adapter.notifyDataSetChanged();
						recyclerView.refreshEmptyState();
						break;
					case ERROR_NO_STATION_ARRIVALS:
						listViewArrivals.setState(1);
						// falls through to show the status message
					default:
						AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
				}
			} catch (NullPointerException e) {
				listViewArrivals.setState(0);
				Activity activity = getActivity();
				getResources();
				AppUtils.showSnackbar(activity, "Povezava do stre\u017enika ni uspela, preverite povezavo!");
				e.printStackTrace();
			}
		}

		// Runs whether or not the fragment is attached, so the spinner started in getData is
		// always stopped.
		swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
	}

	/**
	 * Must be called before the fragment resumes; otherwise onResume switches to the wallet
	 * screen.
	 */
	public void setStation(Station station) {
		this.station = station;
	}
}
