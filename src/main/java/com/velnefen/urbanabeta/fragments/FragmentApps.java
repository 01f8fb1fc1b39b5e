/*
 * Shows the app list fetched from the server in a pull-to-refresh list and opens an entry's
 * android_url with a view intent when it is tapped. A resume, a pull or a back-button press each
 * call getData, which cancels any running task, shows the spinner and starts an AddTask that
 * reports back through onNetworkTaskComplete. That callback either swaps the adapter's data,
 * starts thumbnail loading and updates the empty-state views, or shows an error view and a
 * snackbar. onPause hides the spinner and cancels the running task without interrupting it.
 */
package com.velnefen.urbanabeta.fragments;

import app.ui.DialogCallbacks;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.AppUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.App;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.AddResponse;

import java.util.ArrayList;

import app.ui.AddTask;
import app.ui.AppListAdapter;
import app.ui.AsyncTaskManager;
import app.ui.ChoiceModel;
import app.ui.EmptyRecyclerView;
import app.ui.AppApplication;
import app.ui.ResponseStatus;
import app.ui.ThumbnailLoader;

public class FragmentApps extends Fragment implements SwipeRefreshLayout.OnRefreshListener, DialogCallbacks.DialogListener<AddResponse> {
	private static final String TAG = FragmentApps.class.getSimpleName();
	EmptyRecyclerView listViewApps;
	private SwipeRefreshLayout swipeRefreshLayout;

	private AppApplication globalState;
	private AsyncTaskManager asyncTaskManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		globalState = (AppApplication)getActivity().getApplication();
		FragmentActivity activity = getActivity();
		// Created once in onCreate, which runs before onViewCreated and onResume, so getData
		// always finds a manager.
		asyncTaskManager = new AsyncTaskManager(activity, "Nalaganje", false, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_apps, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		listViewApps = (EmptyRecyclerView)view.findViewById(R.id.listView);

		// The listener is registered through a static method on AppListAdapter, not on one adapter
		// instance, so it reads listViewApps.adapter at click time and sees whichever list the
		// last response installed.
		AppListAdapter.setOnItemClickListener(new AppListAdapter.AppItemClickListener() {
			@Override
			public void onItemClick(int position)
			{
				// Item has been clicked, add item URL to Open In Browser Intent
				AppListAdapter currentAdapter = listViewApps.adapter;
				String url = null;
				// Guards against a click position beyond the current list, for example position 5
				// when only 3 apps are loaded, which leaves url null and the click does nothing.
				if (position < currentAdapter.apps.size())
				{
					App app = currentAdapter.apps.get(position);
					url = app.android_url;
				}

				String FinalUrl = url;
				// An entry with no URL has nothing to open.
				if (FinalUrl == null) return;
				Intent openAppsIntent = new Intent(Intent.ACTION_VIEW);
				openAppsIntent.setData(Uri.parse(FinalUrl));

				startActivity(openAppsIntent);
			}
		});

		View BackButton = view.findViewById(R.id.button_back);
		BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getData();
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.container);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.UrbanaRed, R.color.UrbanaRed, R.color.UrbanaRed);
		swipeRefreshLayout.setEnabled(true);

		listViewApps.setLayoutManager(new LinearLayoutManager(getActivity()));
		listViewApps.setEmptyView(view.findViewById(R.id.empty_list_view));
		listViewApps.setNoConnectionView(view.findViewById(R.id.empty_no_connection));
	}

	final void getData() {
		// Only the latest task is kept in asyncTaskManager.task, so isRunning and onPause only see
		// the newest request.
		if(asyncTaskManager.isRunning()){
			// canceling previous task that may still be running (if any)
			asyncTaskManager.task.cancel(true);
		}

		swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, true));				// show pull to refresh spinner

		// The request carries the token held by the application, and this fragment is passed as
		// the listener so the result arrives in onNetworkTaskComplete; the manager is linked
		// before execute is called.
		asyncTaskManager.task = new AddTask(this.getActivity(), new Request(globalState.getToken()), this);
		asyncTaskManager.task.setTaskManager(asyncTaskManager);
		asyncTaskManager.task.execute(asyncTaskManager.task.params);
	}

	@Override
	public void onRefresh() {
		getData();
	}

	private void sendAnalyticsData() {
		if (getActivity() != null) {
			getActivity().getApplication();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		sendAnalyticsData();
		// Reloads the list every time the fragment becomes visible again, not only on the first
		// display.
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));

		if(asyncTaskManager.isRunning()){
			asyncTaskManager.task.cancel(false);			// cancel(false) does not interrupt the task while it's running
		}
	}

	@Override
	public void onNetworkTaskComplete(AddResponse response, String reason) {
		try {
			// A null response throws here when status is read and is handled by the
			// NullPointerException branch below.
			switch (ResponseStatus.fromCode(response.status)) {
				case OK: {
					EmptyRecyclerView listViewApps = this.listViewApps;
					ArrayList<App> ads = response.ads;
					if (listViewApps.noConnectionView != null) {
						listViewApps.noConnectionView.setVisibility(View.GONE);
					}
					AppListAdapter adapter = listViewApps.adapter;
					adapter.apps = ads;
					AppApplication application = adapter.app;
					// The thumbnail loader is created lazily on the application object, so later
					// refreshes reuse the same loader.
					if (application.thumbnailLoader == null) {
						application.thumbnailLoader = new ThumbnailLoader();
					}
					application.thumbnailLoader.loadBitmaps(ads, adapter);
					adapter.notifyDataSetChanged();
					listViewApps.updateEmptyState();
					break;
				}
				default: {
					listViewApps.setViewState(1);
					// Any non-OK status shows the message string resource mapped from that status
					// code.
					AppUtils.showSnackbar(getActivity(), this.getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
				}
			}
		} catch (java.lang.NullPointerException ne) {
			listViewApps.setViewState(0);
			AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
			ne.printStackTrace();
		}

		// hide pull to refresh spinner
		swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
	}
}
