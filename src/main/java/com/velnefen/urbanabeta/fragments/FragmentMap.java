/*
 * Shows points of interest from a network search as clustered markers on a Google map, and reloads
 * them for the visible area. onMapReady sets up the ClusterManager and the click, camera and load
 * listeners. Each camera move stores the visible bounds in MAP_BOUNDS and restarts a one-second
 * timer. When the timer ends, getData runs on the main thread. getData sends a MapRequest with the
 * filter and scaled bounds through a MapNetworkTask. onNetworkTaskComplete turns the returned POIs
 * into cluster items, or shows the status message.
 */
package com.velnefen.urbanabeta.fragments;

import android.Manifest;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.AppUtils;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import androidx.core.content.ContextCompat;
import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.data.MyClusterItem;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.requests.MapRequest;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;

import java.util.ArrayList;

import app.ui.AsyncTaskManager;
import app.ui.ChoiceModel;
import app.ui.FilterDialog;
import app.ui.LocationPromptDialog;
import app.ui.LocationTracker;
import app.ui.MainActivity;
import app.ui.MapNetworkTask;
import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.ResponseStatus;
import app.ui.DialogCallbacks;

/**
 * One instance serves as listener for the ClusterManager, FilterDialog, MapNetworkTask and the map
 * itself, so all callbacks share the fields below.
 */
public class FragmentMap extends Fragment implements
        ClusterManager.OnClusterClickListener<MyClusterItem>,
        ClusterManager.OnClusterInfoWindowClickListener<MyClusterItem>,
        ClusterManager.OnClusterItemClickListener<MyClusterItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<MyClusterItem>,
        DialogCallbacks.DialogListener<SearchPOIResponse>, FilterDialog.FilterListener, OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {

    static final String TAG = FragmentMap.class.getSimpleName();
    private static final int ITEMS_TO_RECEIVE = 100;
    /**
     * Filter code sent with every MapRequest and handed to FilterDialog; it starts at 1 and only
     * onFilterConfirm changes it.
     */
    int FILTER_TYPE = 1;
    GoogleMap map;
    /**
     * Written only by the camera-change listener; while it is still null, getData fails inside its
     * try block and takes the NullPointerException path.
     */
    LatLngBounds MAP_BOUNDS;
    /**
     * Makes sure the location prompt is shown at most once per fragment instance.
     */
    private boolean locationPrompt = false;
    /**
     * Set only when onMapReady gets a non-null map; the filter button does nothing until then.
     */
    boolean mapLoaded = false;
    private SwipeRefreshLayout swipeRefreshLayoutMap;
    private ClusterManager<MyClusterItem> mClusterManager;
    /**
     * Set by a marker tap and cleared by a tap on empty map.
     */
    ClusterItem selectedMarker = null;
    FloatingActionButton buttonRefresh;
    private FloatingActionButton buttonFilter, buttonNavigate;
    FloatingActionMenu menuMultipleActions = null;
    private AppApplication globalState;
    /**
     * Cached so later onCreateView calls return the same inflated layout instead of inflating
     * again.
     */
    private View view;

    private AsyncTaskManager asyncTaskManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalState = (AppApplication) getActivity().getApplication();
        // Holds the current MapNetworkTask; getData replaces it and onPause cancels it if it is
        // still running.
        asyncTaskManager = new AsyncTaskManager(getActivity(), "Nalaganje", false, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {
        Log.v("onCreateView!!!", (view == null ? "null" : "ni null"));
        // Inflate only on the first call; afterwards the cached view is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_map, container, false);
        }
        return view;
    }

    private void sendAnalyticsData() {
        if (getActivity() != null) {
            getActivity().getApplication();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // map stays null until onMapReady, so a resume before that loads nothing; the first load
        // comes from onMapLoaded instead.
        if (map != null) {
            getData();
        }
        sendAnalyticsData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        MapsInitializer.initialize(getActivity().getApplicationContext());
        mapFragment.getMapAsync(this);
        swipeRefreshLayoutMap = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_map);
        swipeRefreshLayoutMap.setColorSchemeResources(R.color.accent, R.color.accent, R.color.accent);
        // Pull-to-refresh is disabled; the layout only shows the spinner that getData turns on and
        // the response handler turns off.
        swipeRefreshLayoutMap.setEnabled(false);

        buttonRefresh = (FloatingActionButton) view.findViewById(R.id.button_refresh);
        buttonFilter = (FloatingActionButton) view.findViewById(R.id.button_filter);
        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuMultipleActions.close(true);
                // The button stays disabled until a response arrives or getData fails, which
                // prevents overlapping requests from repeated taps.
                buttonRefresh.setEnabled(false);

                getData();
            }
        });
        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuMultipleActions.close(true);
                // The filter dialog needs a ready map, because a confirm triggers getData.
                if (mapLoaded) {
                    new FilterDialog(getActivity(), FragmentMap.this, FILTER_TYPE).show();
                }
            }
        });

        buttonNavigate = (FloatingActionButton) view.findViewById(R.id.button_navigate);
        buttonNavigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        // The tracker lives on the application object, so it is created once and shared across
        // fragment instances.
        if (globalState.locationTracker == null) {
            globalState.locationTracker = new LocationTracker(globalState);
        }
        if (!globalState.locationTracker.canGetLocation() && !locationPrompt) {
            new LocationPromptDialog(getActivity()).show();
            locationPrompt = true;
        }
        menuMultipleActions = (FloatingActionMenu) view.findViewById(R.id.multipleActions);
        menuMultipleActions.bringToFront();

        // Debounce timer: the camera listener starts it or restarts it, and onFinish loads data
        // 1000 ms after the last restart; onTick does nothing.
        mCountDownTimer = new CountDownTimer(1000, 2000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                isTimerRunning = false;

                // getData is posted through a main-looper handler so that it touches the refresh
                // layout and starts the task on the UI thread.
                Handler mainHandler = new Handler(Looper.getMainLooper()) {

                    @Override
                    public void handleMessage(Message message) {
                        getData();
                        Log.v(TAG, "timer finished");
                    }

                };

                mainHandler.sendEmptyMessage(0);
            }
        };

    }


    @Override
    public boolean onClusterClick(Cluster<MyClusterItem> cluster) {

        // Copies the cluster's items so their locations can be gathered into one bounds builder.
        ArrayList<MyClusterItem> items = new ArrayList<MyClusterItem>(cluster.getItems());

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MyClusterItem item : items) {
            builder.include(item.location);
        }
        // Zooms to the smallest box holding every item in the cluster, with 100 px of padding; a
        // cluster of two stops fits both of them on screen.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100 /*padding*/);
        mClusterManager.cluster();
        map.animateCamera(cu);
        menuMultipleActions.close(true);

        Log.v("clusterClick", "clusterClick");
        // Returning true consumes the tap, so the map does not run its default marker handling for
        // the cluster.
        return true;
    }

    @Override
    public boolean onClusterItemClick(MyClusterItem myClusterItem) {
        Log.v("markerClick", "markerClick");
        selectedMarker = myClusterItem;
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(MyClusterItem myClusterItem) {
        // Chooses the MainActivity screen from the POI's runtime type; a POI of any other type is
        // ignored. The cast assumes MainActivity hosts this fragment.
        if (myClusterItem.POI instanceof Station) {
            Station POI = (Station) myClusterItem.POI;
            ((MainActivity) getActivity()).showArrivals(POI);
        } else if (myClusterItem.POI instanceof BikeStation) {
            BikeStation POI = (BikeStation) myClusterItem.POI;
            ((MainActivity) getActivity()).showBikeInfo(POI);
        } else if (myClusterItem.POI instanceof Garage) {
            Garage POI = (Garage) myClusterItem.POI;
            ((MainActivity) getActivity()).showGarageInfo(POI);
        }
    }


    /**
     * Each bounds coordinate is multiplied by 1E06 and truncated to int, so latitude 45.5 is sent
     * as 45500000. A null MAP_BOUNDS, view or activity ends up in the catch block.
     */
    final void getData() {
        try {
            swipeRefreshLayoutMap.setRefreshing(true);
            asyncTaskManager.task = new MapNetworkTask(getActivity(),
                    new MapRequest(globalState.getToken(), FILTER_TYPE,
                            (int) (MAP_BOUNDS.southwest.latitude * 1E06),
                            (int) (MAP_BOUNDS.southwest.longitude * 1E06),
                            (int) (MAP_BOUNDS.northeast.latitude * 1E06),
                            (int) (MAP_BOUNDS.northeast.longitude * 1E06)), this);
            asyncTaskManager.task.setTaskManager(asyncTaskManager);
            DialogCallbacks task = asyncTaskManager.task;
            task.execute(task.params);

            Log.v("fragment map", "get job");
        } catch (NullPointerException e) {
            e.printStackTrace();
            // No request went out, so the spinner stops and the refresh button works again.
            swipeRefreshLayoutMap.setRefreshing(false);
            buttonRefresh.setEnabled(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The spinner is stopped through a posted runnable, and a running request is cancelled so
        // its result does not arrive while the fragment is paused.
        swipeRefreshLayoutMap.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayoutMap, false));
        if (asyncTaskManager.isRunning()) {
            asyncTaskManager.task.cancel(true);
        }
    }

    @Override
    public void onFilterConfirm(int filter) {
        // The filter is stored before the reload, so the new request covers the current bounds
        // with the new filter.
        FILTER_TYPE = filter;
        getData();
    }

    /**
     * True from the first camera move of a burst until the timer's onFinish.
     */
    boolean isTimerRunning = false;
    CountDownTimer mCountDownTimer;

    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;
        // With a null map, mapLoaded stays false and map stays null, so the filter button and
        // onResume reloads remain inactive.
        if (map == null) {
            Log.e(TAG, "NO MAP!!!");
            return;
        }
        mapLoaded = true;

        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<MyClusterItem>(getActivity(), this.map);

        // Kept in a final local so the item-click listener below can look up the marker for an
        // item.
        final DefaultClusterRenderer<MyClusterItem> clusterRenderer = new DefaultClusterRenderer<MyClusterItem>(getActivity(), this.map, mClusterManager);
        mClusterManager.setRenderer(clusterRenderer);

        // Register the cluster listeners on the cluster manager and its renderer.
        mClusterManager.setOnClusterClickListener(this);
        ClusterManager.OnClusterItemClickListener<MyClusterItem> clusterItemClickListener = new ClusterManager.OnClusterItemClickListener<MyClusterItem>() {
            @Override
            public boolean onClusterItemClick(MyClusterItem myClusterItem) {
                selectedMarker = myClusterItem;
                // Opens the info window for the tapped item's marker and returns true, so the
                // default marker handling is skipped.
                clusterRenderer.getMarker(myClusterItem).showInfoWindow();
                menuMultipleActions.close(true);
                return true;
            }
        };
        mClusterManager.setOnClusterItemClickListener(clusterItemClickListener);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        // Point the map's listeners at the listeners implemented by the cluster manager.
        this.map.setOnInfoWindowClickListener(mClusterManager);
        // The map passes marker taps and info-window taps to the ClusterManager, which dispatches
        // them to the cluster and item listeners registered above.
        this.map.setOnMarkerClickListener(mClusterManager);
        this.map.getUiSettings().setRotateGesturesEnabled(false);


        // The my-location layer is enabled only when fine location permission has already been
        // granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
        }
        this.map.setPadding(5, 5, 5, 5);


        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
        }

        this.map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.v(TAG, "cameraChanged");
                // Bounds are refreshed on every move, so the delayed getData always uses the
                // latest visible region.
                MAP_BOUNDS = FragmentMap.this.map.getProjection().getVisibleRegion().latLngBounds;
                // Restart the delay on every camera move so data is loaded only once the camera settles.
                if (isTimerRunning) {
                    mCountDownTimer.cancel();
                    mCountDownTimer.start();
                    return;
                }
                // First move of a burst: mark the timer as running and start it.
                isTimerRunning = true;
                mCountDownTimer.start();
            }
        });
        this.map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Once the map has loaded, the camera jumps to a fixed point at zoom level 11 and
                // the first data load starts.
                FragmentMap.this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.051741, 14.506356), 11));
                getData();
            }
        });
        this.map.getUiSettings().setMapToolbarEnabled(false);

        menuMultipleActions.setIconAnimated(false);

        this.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map clears the selection and closes the action menu.
                selectedMarker = null;
                menuMultipleActions.close(true);
            }
        });

    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MyClusterItem> clusterItemCluster) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onNetworkTaskComplete(SearchPOIResponse searchPOIResponse, final String url) {
        // If the fragment is no longer added, the response is ignored, but the spinner is still
        // stopped at the end.
        if (isAdded()) {
            try {
                buttonRefresh.setEnabled(true);
                // All markers are removed before the status is checked, so error responses also
                // leave the map empty.
                map.clear();
                switch (ResponseStatus.fromCode(searchPOIResponse.status)) {
                    case OK:
                        final ArrayList<MyClusterItem> items = new ArrayList<MyClusterItem>();
                        for (int i = 0; i < searchPOIResponse.pois.size(); i++) {
                            // The server sends micro-degrees; dividing by 1E06 turns 45500000 back
                            // into 45.5.
                            items.add(new MyClusterItem(new LatLng(
                                    searchPOIResponse.pois.get(i).latitude / 1E06,
                                    searchPOIResponse.pois.get(i).longitude / 1E06),
                                    searchPOIResponse.pois.get(i), searchPOIResponse.pois.get(i).name,
                                    searchPOIResponse.pois.get(i).nameNumber));
                        }
                        // Replace the cluster manager's items while holding its write lock.
                        mClusterManager.clearItems();
                        mClusterManager.addItems(items);
                        // Re-clusters so that the new items are rendered as markers or cluster
                        // icons.
                        mClusterManager.cluster();
                        break;
                    // Both "no results" and any other non-OK status show the message resource of
                    // the decoded status.
                    case ERROR_POI_SEARCH_NO_RESULTS:
                        AppUtils.showSnackbar(getActivity(),
                                getResources().getString(ResponseStatus.fromCode(searchPOIResponse.status).messageRes));
                        break;
                    default:
                        AppUtils.showSnackbar(getActivity(),
                                getResources().getString(ResponseStatus.fromCode(searchPOIResponse.status).messageRes));
                        break;
                }
            } catch (NullPointerException e) {
                // A null response, a null POI list or a missing view lands here and shows a
                // connection-failure message.
                AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
                e.printStackTrace();
            }
        }

        // Runs on every path, added or not, so the refresh spinner never stays on after a
        // response.
        swipeRefreshLayoutMap.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayoutMap, false));
    }
}
