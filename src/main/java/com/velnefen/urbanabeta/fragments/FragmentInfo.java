/*
 * Shows a searchable, filterable list of points of interest and lets the user open, map, route to
 * or favourite each one. Every load goes through getData, which builds a SearchPOIRequest from the
 * current text, search type, paging offset and location (or fixed fallback coordinates) and runs
 * it as a search or favourites task on the shared AsyncTaskManager. onNetworkTaskComplete then
 * puts the results into the list, advances OFFSET and stores the matched search text in the search
 * history. The six filter buttons act as a single choice that becomes SEARCH_TYPE. The loading
 * flag, set by disableButtons and cleared by enableButtons, blocks further taps while a request
 * runs.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.appcompat.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ImageView;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.data.POI;
import com.velnefen.urbanabeta.data.Searches;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.requests.SearchPOIRequest;
import com.velnefen.urbanabeta.requests.ToogleFavPOIRequest;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;
import com.velnefen.urbanabeta.responses.ToogleFavPOIResponse;

import java.util.ArrayList;

import app.ui.AppApplication;
import app.ui.AppUtils;
import app.ui.FavPoiNetworkTask;
import app.ui.FavouritePoiTask;
import app.ui.AsyncTaskManager;
import app.ui.LocationPromptDialog;
import app.ui.LocationTracker;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.PoiAdapter;
import app.ui.PoiListView;
import app.ui.PoiMenuDialog;
import app.ui.ResponseStatus;
import app.ui.ChoiceModel;
import app.ui.SearchCompletionView;
import app.ui.SearchPoiTask;
import app.ui.SearchSuggestionAdapter;
import app.ui.ServerConfig;
import app.ui.ToggleBackgroundView;

/**
 * Serves as the refresh listener, the search result callback, the item menu handler, the search
 * box receiver, the list's load-more and header-expand receiver and the item popup handler, so
 * every list event works on this one object's fields.
 */
public class FragmentInfo extends Fragment implements SwipeRefreshLayout.OnRefreshListener, DialogCallbacks.DialogListener<SearchPOIResponse>, PoiMenuDialog.PoiMenuListener, SearchCompletionView.SearchListener, PoiListView.LoadMoreListener, PoiListView.HeaderExpandListener, PoiAdapter.PopupListener {

    private static final int POIS_TO_DOWNLOAD = 15;
    private static final String TAG = FragmentInfo.class.getSimpleName();
    /**
     * Inflated layout, kept across onCreateView calls so the same view tree is returned when the
     * fragment's view is created again.
     */
    private View view;
    SearchCompletionView searchView;
    private PoiListView listViewInfo;
    private AsyncTaskManager asyncTaskManager;
    private AppApplication globalState;
    private ImageView ivFav;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvFavTitle;
    /**
     * Search type of the latest request. It is forced to 0 in favourites mode, and
     * onNetworkTaskComplete reads it to choose the flag passed to addPois.
     */
    private int type;
    /**
     * View that takes focus in onSearch, so the search box loses it.
     */
    private View focusThief;
    ToggleBackgroundView buttonStations;
    ToggleBackgroundView buttonBikes;
    ToggleBackgroundView buttonParkomats;
    ToggleBackgroundView buttonUrbanomats;
    ToggleBackgroundView buttonShops;
    ToggleBackgroundView buttonGarages;
    private LinearLayout linearLayoutFilter;

    /**
     * Count of paged results already in the list. It is reset to 0 on each fresh load and sent as
     * the request offset, e.g. after pages of 15 and 12 results it is 27.
     */
    private int OFFSET = 0;

    /**
     * Search history, loaded from prefs in onCreate, appended in onNetworkTaskComplete, and
     * written back on each matched success and in onPause.
     */
    private Searches searches;
    /**
     * Active filter code as set by setSearchType: 0 none, 1 stations, 2 parkomats, 3 urbanomats, 4
     * bikes, 5 shops, 7 garages.
     */
    int SEARCH_TYPE = 0;
    /**
     * In favourites mode the filters and search box are hidden, FavouritePoiTask is used instead
     * of SearchPoiTask, and OFFSET is not advanced after results.
     */
    boolean isFavourite = false;
    /**
     * Makes sure the location prompt dialog is shown at most once for this fragment instance.
     */
    private boolean locationPrompt = false;
    /**
     * True from disableButtons until enableButtons. While it is set, filter taps, item clicks,
     * long presses and header clicks are ignored.
     */
    boolean loading = false;


    /**
     * Restarts location updates and re-enables the filters, then reloads if the list is empty.
     * switchFavourites then applies the favourites header and issues its own reset load, which
     * cancels the previous request if it is still running.
     */
    @Override
    public void onResume() {
        super.onResume();

        sendAnalyticsData();

        // start location tracking
        if (globalState.locationTracker == null) globalState.locationTracker = new LocationTracker(globalState);
        // The tracker lives on the application object and may not exist yet, so it is created
        // lazily here and in several other methods.
        globalState.locationTracker.startLocationUpdates();
        // Re-enables the filters and clears loading; apart from this, only onNetworkTaskComplete
        // does so after a disableButtons call.
        enableButtons();

        //data has not been loaded
        if (listViewInfo.poiAdapter.getItemCount() == 0) onRefresh();

        switchFavourites();

    }



    /**
     * Selects the one filter button that matches a search type code and clears the other five; 0
     * or any unknown code clears all six. In this class only resetSearch calls it, with 0.
     */
    private void setInitialButtonStatuses(int searchType) {

        switch(searchType){
            case 1:
                buttonStations.setSelected(true);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 2:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(true);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 3:
                //urbanomati
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(true);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 4:
                //kolesja
                buttonStations.setSelected(false);
                buttonBikes.setSelected(true);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 5:
                //trgovine
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(true);
                break;
            case 7:
                //garaze
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(true);
                buttonShops.setSelected(false);
                break;
            case 0:
            default:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
        }
    }


    /**
     * Completion callback for both search and favourites tasks. On OK it merges the page into the
     * list at OFFSET. A fresh load with no results shows the empty state, and any other status
     * shows its message. A NullPointerException anywhere in the block, such as from a null
     * response, switches to the connection-failure state.
     */
    @Override
    public void onNetworkTaskComplete(SearchPOIResponse response, String tag) {
        searchView.clearFocus();

        try {
            Log.v(TAG, "Kon\u010dano");
            // fromCode maps the numeric status to an enum whose messageRes names the user message;
            // a null response throws here and is handled by the catch.
            switch (ResponseStatus.fromCode(response.status)) {
                case OK:
                    Log.v(TAG, "Prejeto");
                    // The flag is true when no type filter applies (type 0 or favourites) and
                    // false for a one-type search; OFFSET tells addPois where this page starts.
                    if (type == 0 || isFavourite) listViewInfo.addPois(response.pois, OFFSET, true);
                    else listViewInfo.addPois(response.pois, OFFSET, false);

                    // Only a fresh load jumps back to the top, so appended pages keep the user's
                    // scroll position.
                    if(OFFSET == 0) listViewInfo.scrollToPosition(0);

                    // favourites are loaded at once, other results page by page
                    if (!isFavourite) OFFSET += response.pois.size();

                    // remember the search in the search history
                    String match = ((SearchSuggestionAdapter) searchView.getAdapter()).matchSuggestion(searchView.getText().toString().trim());
                    // Only text that matchSuggestion resolves to a suggestion is kept in history;
                    // the match, not the raw typed text, is what gets stored.
                    if (!match.equals("")) {

                        // drop an earlier copy of the same search
                        for (int i = 0; i < (searches.searches == null ? new ArrayList<String>() : searches.searches).size(); i++) {
                            // A null history gives a loop bound of 0, so the body never reads the
                            // null list.
                            if (searches.searches.get(i).equals(match)) {
                                searches.searches.remove(i);
                            }
                        }

                        //append new result into searches object
                        searches.searches = searches.searches == null ? new ArrayList<String>() : searches.searches;
                        (searches.searches == null ? new ArrayList<String>() : searches.searches).add(match);

                        // The new match was appended last, so the newest search sits at the end of
                        // the list. prefs may not exist yet on the application object, so it is
                        // created before saving.
                        if (globalState.prefs == null) globalState.prefs = new ServerConfig(globalState);
                        globalState.prefs.setSearches(searches);

                    }

                    break;
                // An empty page after earlier pages is ignored, so loading more past the last
                // result leaves the list as it is. Only an empty first page sets status 1 and
                // shows the message.
                case ERROR_POI_SEARCH_NO_RESULTS:
                    if (OFFSET == 0) {
                        OFFSET = 0;
                        listViewInfo.setStatus(1);
                        AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                    }
                    break;
                default:
                    AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
                    break;
            }
        } catch (NullPointerException e) {
            // Any null along the success path ends here: the list gets status 0 and a fixed
            // connection message is shown.
            listViewInfo.setStatus(0);
            AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            e.printStackTrace();
        }

        // Runs after both the normal and the exception path, so the keyboard is hidden and loading
        // is cleared however the request ended.
        hideKeyboard();
        enableButtons();

        enableButtons();
        // The stop is posted to the same queue as the start posted by getData, so it is applied
        // after that start.
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));

    }


    /**
     * Gets the shared application state, creates the task manager used by every request and loads
     * the search history once per fragment instance, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalState = (AppApplication) getActivity().getApplication();
        asyncTaskManager = new AsyncTaskManager(getActivity(), "Nalaganje", false, false);

        if (globalState.prefs == null) globalState.prefs = new ServerConfig(globalState);
        searches = globalState.prefs.getSearches();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Reuses the first inflated view, so its widgets, including the loaded list, are kept when
        // the fragment's view is created again.
        if (view == null) view = inflater.inflate(R.layout.fragment_info, container, false);

        return view;
    }

    /**
     * Binds the widgets and registers this fragment for list, header, popup and search events, and
     * wires the filter buttons and item clicks. It prompts once for location when none can be got,
     * then starts the first load if the list is empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        listViewInfo = view.findViewById(R.id.lvInfo);
        listViewInfo.setReceiver(this);
        listViewInfo.setHeaderReceiver(this);
        // popupListener is a static field of PoiAdapter, so popup events from every adapter go to
        // the fragment that set it last.
        PoiAdapter.popupListener = this;
        listViewInfo.setEmptyView(view.findViewById(R.id.empty));
        listViewInfo.setNoConnectionView(view.findViewById(R.id.noConnection));


        swipeRefreshLayout = view.findViewById(R.id.swipe_container);

        searchView = (SearchCompletionView) view.findViewById(R.id.searchView);
        searchView.setReceiver(this);

        ivFav = (ImageView) view.findViewById(R.id.ivFavourite);
        tvFavTitle = (TextView) view.findViewById(R.id.tvInfoShopsTitle);

        // The favourites title starts hidden; switchFavourites shows it only in favourites mode.
        tvFavTitle.setVisibility(View.GONE);

        // Flips between favourites and search results; switchFavourites updates the header and
        // reloads the list.
        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFavourite = !isFavourite;
                switchFavourites();
            }
        });

        focusThief  = view.findViewById(R.id.focusThief);
        linearLayoutFilter = (LinearLayout) view.findViewById(R.id.linearLayoutFilter);
        buttonStations = (ToggleBackgroundView) view.findViewById(R.id.buttonStations);
        buttonBikes = (ToggleBackgroundView) view.findViewById(R.id.buttonBikes);
        buttonParkomats = (ToggleBackgroundView) view.findViewById(R.id.buttonParkomats);
        buttonUrbanomats = (ToggleBackgroundView) view.findViewById(R.id.buttonUrbanomats);
        buttonShops = (ToggleBackgroundView) view.findViewById(R.id.buttonShops);
        buttonGarages = (ToggleBackgroundView) view.findViewById(R.id.buttonGarages);

        // Each filter listener toggles its own button and clears the other five, so at most one is
        // selected. Tapping the selected button again clears all six and searches with type 0.
        // disableButtons runs before the request, so further taps are ignored until the result
        // arrives.
        buttonStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;

                buttonStations.setSelected(!buttonStations.isSelected());
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);

                setSearchType();
                disableButtons();
                getData(searchView.getText().toString(), SEARCH_TYPE, true);
            }

        });

        // Same pattern as the stations button; selecting urbanomats gives type 3.
        buttonUrbanomats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;

                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(!buttonUrbanomats.isSelected());
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);

                setSearchType();
                disableButtons();
                getData(searchView.getText().toString(), SEARCH_TYPE, true);
            }

        });

        // Same pattern; selecting parkomats gives type 2.
        buttonParkomats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;

                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(!buttonParkomats.isSelected());
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);

                setSearchType();
                disableButtons();
                getData(searchView.getText().toString(), SEARCH_TYPE, true);
            }

        });

        // Same pattern; selecting shops gives type 5.
        buttonShops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;

                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(!buttonShops.isSelected());

                setSearchType();
                disableButtons();
                getData(searchView.getText().toString(), SEARCH_TYPE, true);
            }

        });

        // Same pattern; selecting garages gives type 7.
        buttonGarages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;

                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(!buttonGarages.isSelected());
                buttonShops.setSelected(false);

                setSearchType();
                disableButtons();
                getData(searchView.getText().toString(), SEARCH_TYPE, true);
            }

        });

        // Same pattern; selecting bikes gives type 4.
        buttonBikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) return;

                buttonStations.setSelected(false);
                buttonBikes.setSelected(!buttonBikes.isSelected());
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);

                setSearchType();
                disableButtons();
                getData(searchView.getText().toString(), SEARCH_TYPE, true);
            }

        });

        // A pull gesture calls onRefresh, which reloads the current text and type from offset 0.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.isoOrange, R.color.isoOrange, R.color.isoOrange);
        // The list needs a layout manager before it can lay out any items.
        listViewInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setEnabled(true);

        // The click and long-click listeners are static on PoiAdapter, so each registration
        // replaces the previous one and routes clicks to this fragment instance.
        PoiAdapter.setClickListener(new PoiAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, int previewType) {
                // Taps during a load do not open details, but the keyboard is still hidden.
                if (!loading) getDetails(position, previewType);
                hideKeyboard();
            }
        });

        PoiAdapter.setLongClickListener(new PoiAdapter.LongClickListener() {
            @Override
            public void onItemLongClick(int position, int previewType) {
                if (loading) return;
                // The dialog gets isFavourite when it is created, so its favourites entry matches
                // the mode at the moment of the long press.
                new PoiMenuDialog(getActivity(), FragmentInfo.this, previewType, position, isFavourite).show();
            }
        });

        if (globalState.locationTracker == null) globalState.locationTracker = new LocationTracker(globalState);
        // When no location can be got, the prompt is shown, and locationPrompt stops it from
        // appearing again for this instance.
        if (!globalState.locationTracker.canGetLocation()) {
            if (!locationPrompt) {
                new LocationPromptDialog(getActivity()).show();
                locationPrompt = true;
            }
        }

        // The filters are disabled before the first load; onNetworkTaskComplete or onResume
        // re-enables them.
        disableButtons();
        if (listViewInfo.poiAdapter.getItemCount() == 0) {
            getData(searchView.getText().toString(), SEARCH_TYPE, true);
        }

    }

    /**
     * Clears the type and all filter buttons, then reruns the current text as a fresh load through
     * onSearch.
     */
    public void resetSearch() {
        SEARCH_TYPE = 0;
        setInitialButtonStatuses(0);
        onSearch(searchView.getText().toString());
    }

    /**
     * True only when no filter is active, i.e. SEARCH_TYPE is 0.
     */
    public boolean alowBackPressed(){
        return SEARCH_TYPE == 0;
    }

    /**
     * Derives SEARCH_TYPE from the selected button. With at most one selected, only one check
     * matches, e.g. bikes selected gives 4 and none gives 0. It then sets the suggestion adapter's
     * selectedTab and filters it again with the current text, so the suggestions follow the new
     * type.
     */
    final void setSearchType() {

        SEARCH_TYPE = 0;
        if (buttonStations.isSelected()) SEARCH_TYPE = 1;
        if (buttonBikes.isSelected()) SEARCH_TYPE = 4;
        if (buttonParkomats.isSelected()) SEARCH_TYPE = 2;
        if (buttonUrbanomats.isSelected()) SEARCH_TYPE = 3;
        if (buttonGarages.isSelected()) SEARCH_TYPE = 7;
        if (buttonShops.isSelected()) SEARCH_TYPE = 5;

        // refresh the suggestions for the new search type
        if (searchView.adapter != null) {
            SearchSuggestionAdapter adapter = searchView.adapter;
            adapter.selectedTab = SEARCH_TYPE;
            adapter.getFilter().filter(searchView.getText());
        }
    }

    /**
     * Marks a request as in flight and disables the six filters; enableButtons clears the flag
     * again.
     */
    final void disableButtons() {
        loading = true;
        buttonStations.setEnabled(false);
        buttonBikes.setEnabled(false);
        buttonParkomats.setEnabled(false);
        buttonUrbanomats.setEnabled(false);
        buttonGarages.setEnabled(false);
        buttonShops.setEnabled(false);


    }

    private void enableButtons() {

        buttonStations.setEnabled(true);
        buttonBikes.setEnabled(true);
        buttonParkomats.setEnabled(true);
        buttonUrbanomats.setEnabled(true);
        buttonGarages.setEnabled(true);
        buttonShops.setEnabled(true);
        loading = false;
    }

    /**
     * Applies the mode to the header: favourites mode hides the filters and search box, shows the
     * title and switches to the selected star icon. It then registers the long-click listener
     * again and reloads from offset 0. It is called from the star click and from every onResume.
     */
    final void switchFavourites() {

        if (isFavourite) {
            linearLayoutFilter.setVisibility(View.GONE);
            tvFavTitle.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            ivFav.setBackgroundResource(R.drawable.ic_favourite_selected);


        } else {
            linearLayoutFilter.setVisibility(View.VISIBLE);
            tvFavTitle.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            ivFav.setBackgroundResource(R.drawable.ic_favourite_outline);
        }

        // Setting the static listener again here sends long presses to this instance and makes the
        // dialog read the current isFavourite.
        PoiAdapter.setLongClickListener(new PoiAdapter.LongClickListener() {
            @Override
            public void onItemLongClick(int position, int previewType) {
                if (loading) return;
                new PoiMenuDialog(getActivity(), FragmentInfo.this, previewType, position, isFavourite).show();
            }
        });

        getData(searchView.getText().toString(), SEARCH_TYPE, true);

    }


    /**
     * Builds a route link from the last known location, or from fixed fallback coordinates when
     * none is known, to the item. Item coordinates are held as integer microdegrees, so dividing
     * by 1E6 gives degrees, e.g. 45123456 becomes 45.123456.
     */
    final void getDirections(int pos) {
        Object item = pos < listViewInfo.poiAdapter.items.size() ? listViewInfo.poiAdapter.items.get(pos) : null;

        if (globalState.locationTracker == null) globalState.locationTracker = new LocationTracker(globalState);
        // without a known location the route starts from the default point
        String uri = "http://maps.google.com/maps?saddr=" +
                (globalState.locationTracker.lastLocation != null ? globalState.locationTracker.lastLocation.getLatitude() : 46.051442)
                + "," + (globalState.locationTracker.lastLocation != null ? globalState.locationTracker.lastLocation.getLongitude() : 14.506206)
                + "&daddr=" + (((POI) item).latitude / 1E6 + "," + ((POI) item).longitude / 1E6);

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));

        String MAPS_PACKAGE = "com.google.android.apps.maps";

        // The intent is bound to the maps package, so startActivity runs only after
        // isPackageInstalled confirms that package; otherwise a snackbar is shown.
        intent.setPackage(MAPS_PACKAGE);
        if (AppUtils.isPackageInstalled(getActivity(), MAPS_PACKAGE)) {
            startActivity(intent);

        } else if(MAPS_PACKAGE.equals("com.google.android.apps.maps")){
            AppUtils.showSnackbarFromResource(getActivity(), R.string.gmaps_notinstalled);
        }else{

            AppUtils.showSnackbarFromResource(getActivity(), R.string.maps_notinstalled);


        }
    }

    /**
     * Opens the detail screen for the item at itemID according to previewID: 7 is a garage, 4 a
     * bike station and 1 a station with arrivals, and other types do nothing. Each cast to
     * MainActivity or to the item type is inside a try, so a failure only prints a stack trace.
     */
    final void getDetails(int itemID, int previewID) {

        switch (previewID) {

            case 7:
                try {
                    Object item = itemID < listViewInfo.poiAdapter.items.size()?
                            listViewInfo.poiAdapter.items.get(itemID):null;
                    ((MainActivity) getActivity()).showGarageInfo((Garage)item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    ((MainActivity) getActivity()).showBikeInfo((BikeStation) ((itemID < listViewInfo.poiAdapter.items.size()) ? listViewInfo.poiAdapter.items.get(itemID) : null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    ((MainActivity) getActivity()).showArrivals((Station) ((itemID < listViewInfo.poiAdapter.items.size()) ?
                            listViewInfo.poiAdapter.items.get(itemID) : null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

                break;
        }

    }

    /**
     * Builds a geo URI centred on the item, with a query for the same point labelled by the item's
     * name. For example, an item at 45123456, 14123456 gives
     * geo:45.123456,14.123456?q=45.123456,14.123456+(name).
     */
    final void showOnMap(int itemID) {

        Object item = itemID < listViewInfo.poiAdapter.items.size()?
                listViewInfo.poiAdapter.items.get(itemID):null;

        // Create a Uri from an intent string. Use the result to create an Intent.
        Uri gmmIntentUri = Uri.parse("geo:" + ((POI) item).latitude / 1E6 + "," + ((POI) item).longitude / 1E6 + "?q=" + ((POI) item).latitude / 1E6 + "," + ((POI) item).longitude / 1E6 + "+(" + ((POI) item).name + ")");
        // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Make the Intent explicit by setting the Google Maps package
        String MAPS_PACKAGE = "com.google.android.apps.maps";
        // Binding to the maps package makes the intent explicit; the installed check below decides
        // whether it can be started.
        mapIntent.setPackage(MAPS_PACKAGE);

        //preveri ali je zeljen package v sistemu
        if (AppUtils.isPackageInstalled(getActivity(), MAPS_PACKAGE)) {
            startActivity(mapIntent);
        } else if(MAPS_PACKAGE.equals("com.google.android.apps.maps")){
            AppUtils.showSnackbarFromResource(getActivity(), R.string.gmaps_notinstalled);
        }else {
            AppUtils.showSnackbarFromResource(getActivity(), R.string.maps_notinstalled);
        }

    }

    /**
     * Sends a toggle request for the item. The last argument is 0 in favourites mode and 1
     * otherwise, so the same action removes or adds. When the task completes, onRefresh reloads
     * the list whatever the response says.
     */
    final void addToFavourites(int pos) {
        Object item = pos < listViewInfo.poiAdapter.items.size() ? listViewInfo.poiAdapter.items.get(pos) : null;

        POI tmp = ((POI)item);
        asyncTaskManager.task = new FavPoiNetworkTask(
                getActivity(),
                new ToogleFavPOIRequest(globalState.getToken(), tmp.getType(),
                tmp.id, isFavourite ? 0 : 1),
                new DialogCallbacks.DialogListener<ToogleFavPOIResponse>() {
                    @Override
                    public void onNetworkTaskComplete(ToogleFavPOIResponse response, String tag) {
                        onRefresh();
                    }

                });
        // The task is stored in the shared manager before execute, so a later reset in getData or
        // onPause can cancel it.
        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        asyncTaskManager.task.execute(asyncTaskManager.task.params);
    }


    /**
     * Builds the overflow menu for a list item. Types 1, 4 and 7 use menu_info_details with the
     * favourites entry at index 3, while types 2, 3 and 5 use menu_info with it at index 2. The
     * entry reads remove in favourites mode and add otherwise.
     */
    @Override
    public void onItemPopupClick(View v, int position, int type) {

        PopupMenu popupMenu = new PopupMenu(getActivity(), v);

        switch(type){
            case 1:
            case 4:
            case 7:
                popupMenu.getMenuInflater().inflate(R.menu.menu_info_details, popupMenu.getMenu());

                // getItem picks by position, so reordering menu_info_details changes which entry
                // gets this title.
                if (isFavourite) popupMenu.getMenu().getItem(3).setTitle(R.string.remove_from_favourites);
                else popupMenu.getMenu().getItem(3).setTitle(R.string.add_to_favourites);
                break;
            case 2:
            case 3:
            case 5:
                popupMenu.getMenuInflater().inflate(R.menu.menu_info, popupMenu.getMenu());

                // Same positional rule for menu_info, where the favourites entry is third.
                if (isFavourite) popupMenu.getMenu().getItem(2).setTitle(R.string.remove_from_favourites);
                else popupMenu.getMenu().getItem(2).setTitle(R.string.add_to_favourites);
                break;
            default:
                break;
        }

        // The menu ids lead to the same four actions as the long-press dialog; returning true
        // marks every click as handled.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_info_details:
                        getDetails(position, type);
                        break;
                    case R.id.action_info_showmap:
                        showOnMap(position);
                        break;
                    case R.id.action_info_directions:
                        getDirections(position);
                        break;
                    case R.id.action_info_favourites:
                        addToFavourites(position);
                        break;
                }

                return true;
            }
        });

        // With type 0 or any other unlisted type, no menu is inflated. The popup is still shown.
        popupMenu.show();

    }

    /**
     * Long-press dialog counterpart of the popup menu; the chosen entry runs the same action for
     * the given position and type.
     */
    @Override
    public void onDialogPOIMenuSelected(PoiMenuDialog.PoiMenuItem item, final int position, int type) {

        switch(item){
            case DETAILS:
                getDetails(position, type);
                break;
            case SHOW_ON_MAP:
                showOnMap(position);
                break;
            case DIRECTIONS:
                getDirections(position);
                break;
            case TOOGLE_FAVOURITE:
                addToFavourites(position);
                break;
        }

    }

    /**
     * Measures the view at its parent's width with unbounded height to get the target height,
     * starts it at 0 and grows it linearly. On the last frame it switches to WRAP_CONTENT, so
     * later content changes still resize it.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Setting height 0 before VISIBLE keeps the view from showing at full size before the
        // first animation frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is the height in dp as milliseconds, e.g. 300 px at density 2 gives 150 ms.
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height toward 0 and sets it to GONE on the final
     * frame. For example, at interpolatedTime 0.25 a 200 px view is 150 px tall.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Hides the soft keyboard using the focused view's window token. Nothing happens when the
     * fragment has no activity or no view has focus, since there is then no token.
     */
    final void hideKeyboard(){

        if (getActivity() != null && getActivity().getCurrentFocus() != null){
            Log.v(TAG, "hidding keyboard - before");
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            Log.v(TAG, "hidding keyboard");
        }
    }

    /**
     * Pull-to-refresh and completed favourite toggles both land here; it reloads the current text
     * and type from offset 0.
     */
    @Override
    public void onRefresh() {
        getData(searchView.getText().toString(), SEARCH_TYPE, true);
    }

    /**
     * Load-more hook from the list. It requests the next page from OFFSET, without a reset, only
     * for a typed search outside favourites; otherwise it makes no request.
     */
    @Override
    public void loadData(){
        if(!isFavourite && SEARCH_TYPE != 0) getData(searchView.getText().toString(), SEARCH_TYPE, false);
    }

    /**
     * Search box submit: moving focus away lets the search box drop focus before a fresh load with
     * the current type.
     */
    @Override
    public void onSearch(String text){

        //drop focus
        focusThief.requestFocus();

        //post request
        getData(text, SEARCH_TYPE, true);

    }

    /**
     * A section header selects its type: the code becomes SEARCH_TYPE, only the matching button is
     * selected and a fresh load runs. Unlike setSearchType, it leaves the suggestion adapter's
     * selectedTab unchanged.
     */
    @Override
    public void onHeaderExpandClick(int layout){

        if(loading) return;

        SEARCH_TYPE = layout;

        switch(layout){
            case 1:
                buttonStations.setSelected(true);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 2:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(true);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 3:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(true);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 4:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(true);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
            case 5:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(true);
                break;
            case 7:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(true);
                buttonShops.setSelected(false);
                break;
            case 0:
            default:
                buttonStations.setSelected(false);
                buttonBikes.setSelected(false);
                buttonParkomats.setSelected(false);
                buttonUrbanomats.setSelected(false);
                buttonGarages.setSelected(false);
                buttonShops.setSelected(false);
                break;
        }

        getData(searchView.getText().toString(), SEARCH_TYPE, true);
    }

    /**
     * Starts every load. With reset true, paging restarts at offset 0 and any running task is
     * cancelled before the new one replaces it in the manager. With reset false, OFFSET is kept so
     * the next page follows the ones already shown.
     */
    final void getData(String data, int type, boolean reset) {

        hideKeyboard();
        if (reset) {
            OFFSET = 0;
            if(asyncTaskManager.isRunning()) asyncTaskManager.task.cancel(true);
        }


        this.type = type;

        final SwipeRefreshLayout layout = this.swipeRefreshLayout;
        // Starts the refresh spinner through the message queue; onNetworkTaskComplete and onPause
        // post the stop.
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(layout, true));

        // Only the field read by onNetworkTaskComplete becomes 0 in favourites mode; both requests
        // below are built from the type argument.
        if (isFavourite) {
            if(this.type != 0) this.type = 0;
        }

        // without a known location the search is centred on the default point
        if (globalState.locationTracker == null) globalState.locationTracker = new LocationTracker(globalState);

        // Location is sent in integer microdegrees, e.g. latitude 45.5 becomes 45500000; without a
        // last location the fixed fallback values are used instead.
        if (!isFavourite) {
            asyncTaskManager.task = new SearchPoiTask(getActivity(),
                    new SearchPOIRequest(
                            globalState.getToken(),
                            data.trim(),
                            type,
                            globalState.locationTracker.lastLocation != null ? (int) (globalState.locationTracker.lastLocation.getLatitude() * 1E6) : 46051442,
                            globalState.locationTracker.lastLocation != null ? (int) (globalState.locationTracker.lastLocation.getLongitude() * 1E6) : 14506206,
                            OFFSET
                    ),
                    this);

        } else {
            asyncTaskManager.task = new FavouritePoiTask(getActivity(),
                    new SearchPOIRequest(
                            globalState.getToken(),
                            data.trim(),
                            type,
                            globalState.locationTracker.lastLocation != null ? (int) (globalState.locationTracker.lastLocation.getLatitude() * 1E6) : 46051442,
                            globalState.locationTracker.lastLocation != null ? (int) (globalState.locationTracker.lastLocation.getLongitude() * 1E6) : 14506206,
                            OFFSET
                    ),
                    this);
        }
        // Linking the task to the manager before execute lets isRunning and cancel in getData and
        // onPause reach it.
        asyncTaskManager.task.setTaskManager(asyncTaskManager);
        asyncTaskManager.task.execute(asyncTaskManager.task.params);

    }

    /**
     * Stops the spinner, cancels any running request and saves the search history, so searches
     * made since the last save are kept while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(swipeRefreshLayout, false));
        if(asyncTaskManager.isRunning()) asyncTaskManager.task.cancel(true);

        if (globalState.prefs == null) globalState.prefs = new ServerConfig(globalState);

        globalState.prefs.setSearches(searches);

    }

    private void sendAnalyticsData() {
        if (getActivity() != null) {
            getActivity().getApplication();
        }
    }

}
