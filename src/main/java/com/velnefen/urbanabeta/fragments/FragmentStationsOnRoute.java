/*
 * Shows the stations of one bus route in a swipe-to-refresh list and lets the user act on each
 * one. setRoute must run before the fragment resumes, because onResume shows the route labels and
 * then calls onRefresh, which calls getData. getData starts a StationsOnRouteTask through the
 * shared asyncTaskManager, and the result comes back to onNetworkTaskComplete, which fills the
 * adapter's items. Taps, long-press dialogs and popup menus all turn a list position into an item
 * from adapter.items and send it to the details, favourites, directions or map handlers. onPause
 * stops the refresh indicator and cancels a running task.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.appcompat.widget.PopupMenu;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.ui.AppUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.POI;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.requests.StationsOnRouteRequest;
import com.velnefen.urbanabeta.requests.ToogleFavPOIRequest;
import com.velnefen.urbanabeta.responses.StationsOnRouteResponse;

import java.util.ArrayList;

import app.ui.DialogCallbacks;
import app.ui.AppApplication;
import app.ui.AsyncTaskManager;
import app.ui.ChoiceModel;
import app.ui.ColoredLabelLayout;
import app.ui.EmptyStateRecyclerView;
import app.ui.FavPoiNetworkTask;
import app.ui.LocationTracker;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.PoiMenuDialog;
import app.ui.ResponseStatus;
import app.ui.RouteColorUtils;
import app.ui.StationAdapter;
import app.ui.StationsOnRouteTask;

/**
 * This fragment shows the available stations for bus route.
 */
public class FragmentStationsOnRoute extends Fragment implements SwipeRefreshLayout.OnRefreshListener, DialogCallbacks.DialogListener, PoiMenuDialog.PoiMenuListener, StationAdapter.ItemPopupListener {

    /* PRIVATE CONSTANTS */

    private static final String TAG = FragmentStationsOnRoute.class.getSimpleName();
    private static final int NO_ID = -1000;

    /* PRIVATE FIELDS */

    // Misc data
    private int ROUTE_ID = 0;
    /**
     * Set only by setRoute and null before that; onResume passes them straight to the labels, and
     * the route number also picks the label color.
     */
    private String ROUTE_NAME;
    private String ROUTE_NAMENUMBER;

    // Application and network
    private AppApplication globalState;
    /**
     * Has one task slot used by both the station load and the favourite toggle, so each new
     * request replaces the task that onPause can cancel.
     */
    private AsyncTaskManager asyncTaskManager;

    // Layout
    private EmptyStateRecyclerView listViewStations;
    /**
     * Assigned in onViewCreated; getData, onPause and the response handler post to it, so none of
     * them may run before the view exists.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewRouteName;
    private ColoredLabelLayout routeNumberView;

    /* LIFECYCLE CALLBACKS */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Call super
        super.onCreate(savedInstanceState);

        // Get global states
        globalState = (AppApplication) getActivity().getApplication();

        // Create a new asynctask manager
        asyncTaskManager = new AsyncTaskManager(
            getActivity(),
            "Nalaganje",
            false, false);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stations_on_route, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup the listview
        this.listViewStations = (EmptyStateRecyclerView) view.findViewById(R.id.recyclerView);
        this.routeNumberView = (ColoredLabelLayout) view.findViewById(R.id.textView_route_number);
        this.textViewRouteName = (TextView) view.findViewById(R.id.textView_route_name);

        //set listener on button (onclick)
        View retryView = view.findViewById(R.id.retry);
        // Retry reloads through getData, the same path as pull-to-refresh.
        retryView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getData();
            }
        });

        // Click listener
        StationAdapter.setClickListener(new StationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap always passes poi type 1, so getDetails treats the tapped item as a
                // Station and opens its arrivals.
                getDetails(position, 1);
            }
        });
        // Long click listener
        StationAdapter.setLongClickListener(new StationAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // The long-press dialog is opened with poi type 1, and the chosen command comes
                // back through onDialogPOIMenuSelected with the same position.
                PoiMenuDialog dialog = new PoiMenuDialog(getActivity(), FragmentStationsOnRoute.this, 1, position, false);
                dialog.show();
            }
        });

        // Swipe to refresh
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.container_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The same color is given for all three spinner slots, so the indicator keeps one color.
        swipeRefreshLayout.setColorSchemeResources(R.color.legal_refresh, R.color.legal_refresh, R.color.legal_refresh);


        // Setup the list
        this.listViewStations.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listeners are registered through static setters on StationAdapter, that is on the
        // class and not on this list's adapter instance.
        StationAdapter.setPopupListener(FragmentStationsOnRoute.this);
        this.swipeRefreshLayout.setEnabled(true);

        /* Empty state view */
        this.listViewStations.setEmptyView(view.findViewById(R.id.empty_state_view));
        // These two views let the list switch between content, the empty state and the
        // no-connection state through setViewState and updateEmptyState.
        this.listViewStations.setNoConnectionView(view.findViewById(R.id.no_connection_view));

    }


    /* Network state handling */

    private void getData() {
        // Posted to the layout's queue so the spinner starts even when the layout has not been
        // measured yet.
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, true));

        // The fragment is the listener, so the result arrives in onNetworkTaskComplete(Object,
        // String); ROUTE_ID is the value from setRoute, or 0 if it was never called.
        asyncTaskManager.task = new StationsOnRouteTask(getActivity(), new StationsOnRouteRequest(globalState.getToken(), ROUTE_ID), this);
        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        DialogCallbacks task = asyncTaskManager.task;
        task.execute(task.params);
    }



    @Override
    public void onRefresh() {
        this.getData();
    }

    @Override
    public void onResume() {
        // Refresh
        textViewRouteName.setText(ROUTE_NAME);
        routeNumberView.setText(ROUTE_NAMENUMBER);
        routeNumberView.setColor(RouteColorUtils.ColorLookup.getColor(ROUTE_NAMENUMBER));
        super.onResume();
        // Calling onRefresh here reloads the list every time the fragment comes back to the
        // foreground, not only the first time.
        this.onRefresh();
        // Check analytics
        sendAnalyticsData();
    }

    private void sendAnalyticsData() {
        if (getActivity() != null) {
            getActivity().getApplication();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause refreshing
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
        // Only a task that is still running is cancelled; the spinner is stopped by the post just
        // above whether or not there was one.
        if (asyncTaskManager.isRunning())
            asyncTaskManager.task.cancel(true);
    }



    /* Data parsers */

    @Override
    public void onNetworkTaskComplete(Object response, String incomingUrl) {
        // The generic callback is narrowed to the typed overload, so this listener expects only
        // StationsOnRouteResponse objects.
        onNetworkTaskComplete((StationsOnRouteResponse) response, incomingUrl);
    }

    public void onNetworkTaskComplete(StationsOnRouteResponse response, String incomingUrl) {
        try {
            // ResponseStatus.fromCode turns the numeric status into a case; OK fills the list and
            // every other status shows its message resource in a snackbar.
            switch (ResponseStatus.fromCode(response.status)) {
                case OK:
                    // Copies the response list so the adapter keeps its own list; a null stations
                    // list makes this constructor throw NullPointerException, which the catch
                    // below handles.
                    ArrayList stations = new ArrayList(response.stations);
                    if (this.listViewStations.noConnectionView != null) {
                        this.listViewStations.noConnectionView.setVisibility(View.GONE);
                    }
                    StationAdapter adapter = this.listViewStations.adapter;
                    adapter.items = stations;
                    adapter.notifyDataSetChanged();
                    // Called after the data changes so that an empty OK result shows the
                    // empty-state view instead of a blank list.
                    this.listViewStations.updateEmptyState();
                    break;
                case ERROR_NO_STATIONS_ON_ROUTE:
                    // View state 1 is used for a route with no stations, and state 0 in the catch
                    // below for a failed response.
                    this.listViewStations.setViewState(1);
                    AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));

                    break;
                default:
                    AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                    break;
            }
        } catch (NullPointerException e) {
            // Any null on the path, such as a missing response or stations list, ends here, so it
            // is handled as a lost connection: state 0 and a fixed snackbar text.
            this.listViewStations.setViewState(0);
            AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            e.printStackTrace();
        }

        // Stop refreshing
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
    }

    /* PUBLIC INTERFACE */

    public void setRoute(int routeId, String routeNumber, String routeName) {
        // Only stores the values; they appear, and the data loads, at the next onResume.
        ROUTE_ID = routeId;
        ROUTE_NAME = routeName;
        ROUTE_NAMENUMBER = routeNumber;
    }

    /* TOP MENU HANDLING */

    @Override
    public void onDialogPOIMenuSelected(PoiMenuDialog.PoiMenuItem cmd, int itemPosition, int poiType) {
        // Execute the selected command
        switch (cmd) {
            // Every command gets the list position from the dialog; only DETAILS also uses the poi
            // type.
            case DETAILS:
                getDetails(itemPosition, poiType);
                break;
            case TOOGLE_FAVOURITE:
                addToFavourites(itemPosition);
                break;
            case DIRECTIONS:
                getDirections(itemPosition);
                break;
            case SHOW_ON_MAP:
                showOnMap(itemPosition);
                break;
        }
    }

    private void addToFavourites(int itemPosition) {
        // A position past the end of the list gives null here.
        POI selectedItem = (itemPosition < listViewStations.adapter.items.size()) ?
                (POI) listViewStations.adapter.items.get(itemPosition) : null;

        // Add to favourites
        asyncTaskManager.task = new FavPoiNetworkTask(getActivity(), new ToogleFavPOIRequest(globalState.getToken(), selectedItem.getType(), selectedItem.id, 1), new DialogCallbacks.DialogListener() {
            // After the toggle finishes, the whole list reloads so the new favourite state shows.
            @Override
            public void onNetworkTaskComplete(Object response, String incomingUrl) {
                // Refresh
                FragmentStationsOnRoute.this.onRefresh();
            }
        });
        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        DialogCallbacks task = asyncTaskManager.task;
        task.execute(task.params);
    }

    private void getDirections(int itemPosition) {
        POI selectedItem = (itemPosition < listViewStations.adapter.items.size()) ?
                (POI) listViewStations.adapter.items.get(itemPosition) : null;

        // Current location, or the default coordinates when it is unknown
        if (globalState.locationTracker == null) {
            // The application keeps a single LocationTracker, created here on first use and reused
            // afterwards.
            globalState.locationTracker = new LocationTracker(globalState);
        }
        LocationTracker locationService = globalState.locationTracker;
        // When there is no last fix, the fixed default latitude and longitude below are used as
        // the starting point.
        double latitude = (locationService.lastLocation != null) ? locationService.lastLocation.getLatitude() : 46.051442;
        if (globalState.locationTracker == null) {
            globalState.locationTracker = new LocationTracker(globalState);
        }
        locationService = globalState.locationTracker;
        // Only the coordinates of this last location are read; nothing waits for a new one.
        double longitude = (locationService.lastLocation != null) ? locationService.lastLocation.getLongitude() : 14.506206;

        // Create the directionsUri
        String saddr = "http://maps.google.com/maps?saddr=",
                daddr = "&daddr=",
                uri = saddr
                        + latitude
                        + ","
                        + longitude
                        + daddr
                        + (selectedItem.latitude / 1000000.0)
                        + ","
                        + (selectedItem.longitude / 1000000.0);

        // Send the intent
        Uri intentUri = Uri.parse(uri);
        // Item coordinates are stored as integers scaled by one million, so 46123456 becomes
        // 46.123456 in the daddr part of the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
        startActivity(intent);
    }

    final void getDetails(int itemPosition, int poiType) {
        // Type 1 casts the item to Station and opens arrivals, type 4 casts it to BikeStation and
        // opens bike info, and any other type does nothing; the host activity must be a
        // MainActivity.
        switch (poiType) {
            case 1:
                ((MainActivity) getActivity()).showArrivals((itemPosition < listViewStations.adapter.items.size()) ?
                        (Station) listViewStations.adapter.items.get(itemPosition) : null);
                break;
            case 4:
                ((MainActivity) getActivity()).showBikeInfo((itemPosition < listViewStations.adapter.items.size()) ?
                        (BikeStation) listViewStations.adapter.items.get(itemPosition) : null);
                break;
        }
    }

    private void showOnMap(int itemPosition) {
        final POI selectedItem = (itemPosition < listViewStations.adapter.items.size()) ?
                (POI) listViewStations.adapter.items.get(itemPosition) : null;

        // Build the map request URI
        String geoUri = "geo:"
                + selectedItem.latitude / 1000000.0
                + ","
                + selectedItem.longitude / 1000000.0
                + "?q="
                + selectedItem.latitude / 1000000.0
                + ","
                + selectedItem.longitude / 1000000.0
                + "+"
                + "("
                + selectedItem.name
                + ")";

        // Fire the request
        Uri mUri = Uri.parse(geoUri);
        Intent mapCall = new Intent(Intent.ACTION_VIEW, mUri);
        // Setting the package limits the intent to that one maps app instead of any app that
        // handles geo URIs.
        mapCall.setPackage("com.google.android.apps.maps");
        startActivity(mapCall);
    }

    /* POPUP MENU HANDLING */
    @Override
    public void onItemPopupClick(final View v, final int position, final int poiType) {
        PopupMenu popup = new PopupMenu(getActivity(), v);

        // Populate the menu
        switch (poiType) {
            // Types 1 and 4 use the menu resource that has the details entry and retitle item
            // index 3; types 2 and 3 use the other menu and retitle index 2, so the retitled item
            // sits at a different position in each.
            case 1:
            case 4:
                popup.getMenuInflater().inflate(R.menu.menu_sor_details, popup.getMenu());
                popup.getMenu().getItem(3).setTitle(R.string.add_to_favourites);
                break;
            case 2:
            case 3:
                popup.getMenuInflater().inflate(R.menu.menu_sor, popup.getMenu());
                popup.getMenu().getItem(2).setTitle(R.string.add_to_favourites);
                break;
        }

        // Attach a listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu item ids are mapped to the same four actions as the long-press dialog, and
                // the poi type given to this popup is passed on to getDetails.
                switch (item.getItemId()) {
                    case R.id.menuitem_details:
                        getDetails(position, poiType);
                        break;
                    case R.id.menuitem_favourites:
                        addToFavourites(position);
                        break;
                    case R.id.menuitem_map:
                        showOnMap(position);
                        break;
                    case R.id.menuitem_directions:
                        getDirections(position);
                        break;
                }
                // Returns true for every item, so the click counts as handled even when its id has
                // no case here.
                return true;
            }
        });

        // Show menu
        popup.show();
    }
}
