/*
 * Shows a route plan for the user inside a WebView, with the route chosen from the "enterName",
 * "exitName" and "isUserLocationAvailable" fragment arguments. onCreate makes sure the
 * application-wide LocationTracker exists and is updating. onViewCreated then sets up the views
 * and calls loadWebview, which picks one of three map URLs or opens a RefreshDialog when there is
 * no network. The dialog calls back into this fragment to retry the load or to go back.
 */
package com.velnefen.urbanabeta.fragments;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;

import app.ui.ExternalLinkWebViewClient;
import app.ui.LocationPromptDialog;
import app.ui.LocationTracker;
import app.ui.MainActivity;
import app.ui.AppApplication;
import app.ui.ProductParser;
import app.ui.RefreshDialog;
import app.ui.ChoiceModel;

/**
 * Route plan fragment.
 */
public class FragmentRoutePlan extends Fragment implements RefreshDialog.RefreshListener {
    /**
     * Shared application object. It is set in onCreate, and loadWebview reads its locationTracker
     * from here.
     */
    private AppApplication globalState;

    /**
     * Only used as a loading spinner. Pull-to-refresh is turned off in onViewCreated.
     */
    private SwipeRefreshLayout swipeRefreshLayoutPlan;

    private boolean locationPrompt = false;
    private WebView wv = null;

    // Place holder for error dialog
    RefreshDialog dialogNoConnection = null;
    // Check if it is the first loading
    private boolean firstLoading = true;

    // Initialize entry and exit place
    private String enterName = "";
    private String exitName = "";
    /**
     * When true and exitName is set, the route starts from the device's last known location
     * instead of enterName.
     */
    private boolean userLocationAvailable = false;

    /**
     * The tracker is created lazily on the application so that every screen shares one instance.
     * Location updates start here, before the view exists, so a fix may already be available when
     * loadWebview runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication me = (AppApplication) getActivity().getApplication();
        this.globalState = me;
        if (me.locationTracker == null) {
            me.locationTracker = new LocationTracker(me);
        }
        me.locationTracker.startLocationUpdates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.swipeRefreshLayoutPlan = view.findViewById(R.id.swipe_container_plan);
        this.swipeRefreshLayoutPlan.setColorSchemeResources(R.color.primary_color, R.color.primary_color, R.color.primary_color);
        this.swipeRefreshLayoutPlan.setEnabled(false);
        // JavaScript is enabled so the map page can run its scripts. Link handling is passed to
        // ExternalLinkWebViewClient.
        this.wv = view.findViewById(R.id.webview);
        this.wv.getSettings().setJavaScriptEnabled(true);
        this.wv.setWebViewClient(new ExternalLinkWebViewClient());
        this.wv.getSettings().setBuiltInZoomControls(false);

        // Without arguments both names stay empty, so loadWebview takes the default-route branch.
        if (getArguments() != null) {
            enterName = getArguments().getString("enterName");
            exitName = getArguments().getString("exitName");
            userLocationAvailable = getArguments().getBoolean("isUserLocationAvailable");
        }

        loadWebview();

        // Show the refresh indicator only while the first page is loading
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // firstLoading limits the spinner to the first page load. Once progress reaches
                // 100, a RefreshRunnable built with the layout and false is posted to the layout's
                // queue, and firstLoading is cleared so later loads ignore progress events.
                if (firstLoading) {
                    if (!swipeRefreshLayoutPlan.isRefreshing()) {
                        swipeRefreshLayoutPlan.setRefreshing(true);
                    }
                    if (progress == 100 && swipeRefreshLayoutPlan.isRefreshing()) {
                        swipeRefreshLayoutPlan.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayoutPlan, false));
                        firstLoading = false;
                    }
                }
            }
        });
    }

    private void loadWebview() {
        // The branches are checked in order, and the first one that matches returns. With
        // enterName "A" and exitName "B" but no usable location, the last branch loads
        // ".../dir/A/B/data=...".
        if (!ProductParser.NetworkHelper.isNetworkAvailable(getActivity())) {
            noData();
            return;
        }
        // With no names at all, a fixed route is loaded and the location prompt dialog is shown.
        if (enterName.isEmpty() && exitName.isEmpty()) {
            wv.loadUrl("https://www.google.si/maps/dir/Bavarski dvor/Bavarski dvor/data=!4m2!4m1!3e3");
            new LocationPromptDialog(getActivity()).show();
            locationPrompt = true;
            return;
        }
        // When exitName is set but userLocationAvailable is false, this branch is skipped and
        // enterName is used as the start, even if it is empty.
        if (!exitName.isEmpty() && userLocationAvailable) {
            if (globalState.locationTracker == null) {
                globalState.locationTracker = new LocationTracker(globalState);
            }
            LocationTracker locationService = globalState.locationTracker;
            // Fall back to default coordinates when no location fix is available
            double latitude = locationService.lastLocation != null
                    ? locationService.lastLocation.getLatitude() : 46.051442;
            double longitude = locationService.lastLocation != null
                    ? locationService.lastLocation.getLongitude() : 14.506206;
            wv.loadUrl("https://www.google.si/maps/dir/" + latitude + "," + longitude + "/" + exitName + "/data=!4m2!4m1!3e");
            return;
        }
        wv.loadUrl("https://www.google.si/maps/dir/" + enterName + "/" + exitName + "/data=!4m2!4m1!3e3");
    }

    /**
     * A new dialog is built on each call, with this fragment as its listener.
     */
    private void noData() {
        dialogNoConnection = new RefreshDialog(getActivity(), this);
        if (!dialogNoConnection.isShowing()) {
            dialogNoConnection.show();
        }
    }

    @Override
    public void onDialogRefresh() {
        // The dialog is dismissed before the retry, because if the network is still down,
        // loadWebview calls noData again and opens a new dialog.
        dialogNoConnection.dismiss();
        loadWebview();
    }

    @Override
    public void onDialogBack() {
        ((MainActivity) getActivity()).onBackPressed();
    }
}
