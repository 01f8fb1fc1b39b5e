/*
 * Shows a searchable, paged list of points of interest and the actions offered on each entry. A
 * search starts in getData, which builds a SearchPOIRequest from the session token, the trimmed
 * term, a type, the position in micro-degrees and the current OFFSET, then runs it as a
 * SearchPoiTask held by the AsyncTaskManager. The answer comes back in onNetworkTaskComplete,
 * which adds the entries to the list, moves OFFSET on and stores the term in the search history.
 * Taps, popup menus and the POI menu dialog all lead to getDetails, getDirections or showOnMap.
 * The history loaded in onCreate is saved on success and in onPause, and the static expand and
 * collapse helpers animate a view's height.
 */
package com.velnefen.urbanabeta.fragments;

import androidx.appcompat.widget.PopupMenu;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.data.POI;
import com.velnefen.urbanabeta.data.Searches;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.requests.SearchPOIRequest;
import com.velnefen.urbanabeta.responses.SearchPOIResponse;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppApplication;
import app.ui.AppUtils;
import app.ui.DialogCallbacks;
import app.ui.AsyncTaskManager;
import app.ui.LocationPromptDialog;
import app.ui.LocationTracker;
import app.ui.MainActivity;
import app.ui.DialogCallbacks;
import app.ui.PoiAdapter;
import app.ui.PoiListView;
import app.ui.PoiMenuDialog;
import app.ui.ResponseStatus;
import app.ui.SearchCompletionView;
import app.ui.SearchPoiTask;
import app.ui.SearchSuggestionAdapter;
import app.ui.ServerConfig;
import app.ui.ChoiceModel;

/**
 * The fragment is itself the listener for pull-to-refresh, list paging, header expansion, search
 * submission, task completion and item popups, so every one of these flows comes back into its own
 * methods.
 */
public class FragmentFav extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        DialogCallbacks.DialogListener,
        PoiMenuDialog.PoiMenuListener,
        PoiListView.LoadMoreListener,
        SearchCompletionView.SearchListener,
        PoiListView.HeaderExpandListener,
        PoiAdapter.PopupListener {

    private static final String TAG = FragmentFav.class.getSimpleName();
    private static final int POIS_TO_DOWNLOAD = 15;

    private AppApplication globalState;
    private AsyncTaskManager asyncTaskManager;
    private View view;

    private PoiListView listViewInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchCompletionView searchView;
    private ImageView ivInfo;
    private View focusThief;

    /**
     * Count of entries already received for the current search, sent as the paging offset; a new
     * search sets it back to 0 and each OK answer adds its size.
     */
    private int OFFSET = 0;
    private Searches searches;
    /**
     * Type sent with each request; 0 is the default view, a header expansion sets another value,
     * and only a nonzero value lets loadData fetch further pages.
     */
    private int SEARCH_TYPE = 0;
    /**
     * Set after the location prompt is first shown, so one fragment instance shows it at most
     * once.
     */
    private boolean locationPrompt = false;
    /**
     * While true, item taps and header expansion are ignored.
     */
    boolean loading = false;

    /**
     * Type of the last request sent, read on completion to decide how addPois merges the entries.
     */
    private int type;

    @Override
    public void onNetworkTaskComplete(Object result, String tag) {
        onNetworkTaskComplete((SearchPOIResponse) result, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.globalState = (AppApplication) getActivity().getApplication();
        FragmentActivity activity = getActivity();
        getResources();
        this.asyncTaskManager = new AsyncTaskManager(activity, "Nalaganje", false, false);

        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }

        this.searches = this.globalState.prefs.getSearches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.layout_fav, container, false);
        }
        return this.view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.listViewInfo = (PoiListView) view.findViewById(R.id.info_view);
        this.listViewInfo.setReceiver(this);
        this.listViewInfo.setHeaderReceiver(this);
        // popupListener and the click listeners below are static on PoiAdapter, so the fragment
        // that most recently created its view receives them.
        PoiAdapter.popupListener = this;
        this.listViewInfo.setEmptyView(view.findViewById(R.id.empty_view));
        this.listViewInfo.setNoConnectionView(view.findViewById(R.id.noConn));
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.searchView = (SearchCompletionView) view.findViewById(R.id.atcv_info);
        this.searchView.setReceiver(this);
        this.ivInfo = (ImageView) view.findViewById(R.id.ivInfo);
        this.focusThief = view.findViewById(R.id.focus_theif_info);
        final FragmentFav fragment = this;
        this.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MainActivity mainActivity = (MainActivity) fragment.getActivity();
                try {
                    // A failure while switching fragments is logged and does not reach the caller.
                    mainActivity.showFragment("INFO_FRAGMENT", FragmentInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.swipeRefreshColor, R.color.swipeRefreshColor, R.color.swipeRefreshColor);
        PoiListView poiListView = this.listViewInfo;
        poiListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.swipeRefreshLayout.setEnabled(true);
        // A tap opens details only while no load is in progress; the keyboard is hidden in both
        // cases.
        PoiAdapter.setClickListener(new PoiAdapter.ClickListener() {
            @Override
            public final void onItemClick(int pos, int type) {
                if (!FragmentFav.this.loading) {
                    FragmentFav.this.getDetails(pos, type);
                }
                FragmentFav.this.hideKeyboard();
            }
        });
        PoiAdapter.setLongClickListener(new PoiAdapter.LongClickListener() {
            @Override
            public final void onItemLongClick(int pos, int type) {
                // Nothing happens on a long click, loading or not
                if (FragmentFav.this.loading) {
                    return;
                }
            }
        });
        // The tracker is created lazily in several places, so whichever code runs first creates
        // the shared instance.
        if (this.globalState.locationTracker == null) {
            this.globalState.locationTracker = new LocationTracker(this.globalState);
        }
        // The prompt appears only when no location can be obtained and it has not been shown
        // before.
        if (!this.globalState.locationTracker.canGetLocation() && !this.locationPrompt) {
            new LocationPromptDialog(getActivity()).show();
            this.locationPrompt = true;
        }
        // Only an empty list triggers a fetch, so a view that already holds entries is not queried
        // again.
        if (this.listViewInfo.poiAdapter.getItemCount() == 0) {
            getData(this.searchView.getText().toString(), this.SEARCH_TYPE, true);
        }
    }

    /**
     * With indeterminate true this is a new search: OFFSET returns to 0 and any task still running
     * is cancelled before its answer can mix with the new one. With false it asks for the next
     * page at the current OFFSET. In both cases the refresh spinner is switched on by a runnable
     * posted to the layout.
     */
    private void getData(String term, int type, boolean indeterminate) {
        hideKeyboard();
        if (indeterminate) {
            this.OFFSET = 0;
            if (this.asyncTaskManager.isRunning()) {
                this.asyncTaskManager.task.cancel(true);
            }
        }
        // Stored so that onNetworkTaskComplete knows which kind of request it answers.
        this.type = type;
        this.swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(this.swipeRefreshLayout, true));
        AsyncTaskManager loadingDialog = this.asyncTaskManager;
        FragmentActivity activity = getActivity();
        String token = this.globalState.getToken();
        String searchTerm = term.trim();
        if (this.globalState.locationTracker == null) {
            this.globalState.locationTracker = new LocationTracker(this.globalState);
        }
        LocationTracker locationTracker = this.globalState.locationTracker;
        // Coordinates are sent as micro-degrees; a fixed position is used while no location is known
        int latitude = locationTracker.lastLocation != null ? (int) (locationTracker.lastLocation.getLatitude() * 1.0E6d) : 46051442;
        if (this.globalState.locationTracker == null) {
            this.globalState.locationTracker = new LocationTracker(this.globalState);
        }
        LocationTracker locationTracker2 = this.globalState.locationTracker;
        // The same conversion as latitude: 14.5 degrees becomes 14500000, and the int cast drops
        // any further fraction.
        int longitude = locationTracker2.lastLocation != null ? (int) (locationTracker2.lastLocation.getLongitude() * 1.0E6d) : 14506206;
        SearchPOIRequest searchRequest = new SearchPOIRequest(token, searchTerm, type, latitude, longitude, this.OFFSET);
        // The task is kept on the manager so that isRunning and cancel, here and in onPause, can
        // reach it; this fragment receives its result.
        loadingDialog.task = new SearchPoiTask(activity, searchRequest, this);
        loadingDialog.task.setTaskManager(loadingDialog);
        DialogCallbacks task = loadingDialog.task;
        // The task runs with the parameters it holds itself.
        task.execute(task.params);
    }

    @Override
    public void onRefresh() {
        getData(this.searchView.getText().toString(), this.SEARCH_TYPE, true);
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
        if (this.globalState.locationTracker == null) {
            this.globalState.locationTracker = new LocationTracker(this.globalState);
        }
        this.globalState.locationTracker.startLocationUpdates();
        if (this.listViewInfo.poiAdapter.getItemCount() == 0) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(this.swipeRefreshLayout, false));
        if (this.asyncTaskManager.isRunning()) {
            this.asyncTaskManager.task.cancel(true);
        }
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }
        this.globalState.prefs.setSearches(this.searches);
    }

    /**
     * The response status picks the branch; each branch ends with the keyboard hidden and the
     * spinner stopped.
     */
    public void onNetworkTaskComplete(SearchPOIResponse result, String tag) {
        this.searchView.clearFocus();
        try {
            Log.v(TAG, "Kon\u010dano");
            switch (ResponseStatus.fromCode(result.status)) {
                case OK:
                    Log.v(TAG, "Prejeto");
                    // addPois gets true as its last argument only when the request used the
                    // default type 0.
                    if (this.type != 0) {
                        this.listViewInfo.addPois(result.pois, this.OFFSET, false);
                    } else {
                        this.listViewInfo.addPois(result.pois, this.OFFSET, true);
                    }
                    // The list goes back to its top only when the first page arrives.
                    if (this.OFFSET == 0) {
                        this.listViewInfo.scrollToPosition(0);
                    }
                    // Example: a first page of 15 entries moves OFFSET from 0 to 15, so the next
                    // loadData asks for entries from 15 on.
                    this.OFFSET += result.pois.size();
                    // The typed text is matched against the suggestion adapter; an empty match
                    // leaves the history untouched.
                    String newTerm = ((SearchSuggestionAdapter) this.searchView.getAdapter()).matchSuggestion(this.searchView.getText().toString().trim());
                    if (!newTerm.equals("")) {
                        // Move the term to the end of the stored search history
                        List<String> searchList = this.searches.searches == null ? new ArrayList<String>() : this.searches.searches;
                        for (int i = 0; i < searchList.size(); i++) {
                            if (searchList.get(i).equals(newTerm)) {
                                searchList.remove(i);
                            }
                        }
                        searchList.add(newTerm);
                        this.searches.searches = searchList;
                        if (this.globalState.prefs == null) {
                            this.globalState.prefs = new ServerConfig(this.globalState);
                        }
                        // The history is saved as soon as it changes, not only in onPause.
                        this.globalState.prefs.setSearches(this.searches);
                    }
                    break;
                // Only an empty first page shows the empty status and a message; an empty later
                // page just ends the paging silently.
                case ERROR_POI_SEARCH_NO_RESULTS:
                    if (this.OFFSET == 0) {
                        this.OFFSET = 0;
                        this.listViewInfo.setStatus(0);
                        AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(result.status).messageRes));
                    }
                    break;
                // Other statuses show the message resource that ResponseStatus links to the code.
                default:
                    AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(result.status).messageRes));
                    break;
            }
        } catch (NullPointerException e) {
            this.listViewInfo.setStatus(0);
            FragmentActivity activity = getActivity();
            getResources();
            AppUtils.showSnackbar(activity, "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            e.printStackTrace();
        }
        hideKeyboard();
        this.swipeRefreshLayout.post(new ChoiceModel.RefreshRunnable(this.swipeRefreshLayout, false));
    }

    @Override
    public void onDialogPOIMenuSelected(PoiMenuDialog.PoiMenuItem item, int position, int type) {
        switch (item) {
            case DETAILS:
                getDetails(position, type);
                return;
            case DIRECTIONS:
                getDirections(position);
                return;
            case SHOW_ON_MAP:
                showOnMap(position);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a directions URI with the current position, or a fixed one when none is known, as the
     * start, and the entry as the destination. Entries store micro-degrees, so a latitude of
     * 45500000 becomes 45.5.
     */
    final void getDirections(int position) {
        PoiAdapter poiAdapter = this.listViewInfo.poiAdapter;
        POI poi = (POI) (position < poiAdapter.items.size() ? poiAdapter.items.get(position) : null);
        StringBuilder sb = new StringBuilder("http://maps.google.com/maps?saddr=");
        if (this.globalState.locationTracker == null) {
            this.globalState.locationTracker = new LocationTracker(this.globalState);
        }
        LocationTracker locationTracker = this.globalState.locationTracker;
        double latitude = locationTracker.lastLocation != null ? locationTracker.lastLocation.getLatitude() : 46.051442d;
        sb = sb.append(latitude).append(",");
        if (this.globalState.locationTracker == null) {
            this.globalState.locationTracker = new LocationTracker(this.globalState);
        }
        LocationTracker locationTracker2 = this.globalState.locationTracker;
        double longitude = locationTracker2.lastLocation != null ? locationTracker2.lastLocation.getLongitude() : 14.506206d;
        sb = sb.append(longitude).append("&daddr=");
        sb = sb.append(poi.latitude / 1000000.0d).append(",");
        String directionsUri = sb.append(poi.longitude / 1000000.0d).toString();
        Uri gmmIntentUri = Uri.parse(directionsUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        String mapsPackage = "com.google.android.apps.maps";
        mapIntent.setPackage(mapsPackage);
        // The intent is bound to the maps package and is started only when that package is
        // installed; otherwise a snackbar explains why nothing opened.
        if (AppUtils.isPackageInstalled(getActivity(), mapsPackage)) {
            startActivity(mapIntent);
        } else if (!"com.google.android.apps.maps".equals("com.google.android.apps.maps")) {
            AppUtils.showSnackbarFromResource(getActivity(), R.string.package_not_installed);
        } else {
            AppUtils.showSnackbarFromResource(getActivity(), R.string.maps_not_installed);
        }
    }

    /**
     * Type 1 opens arrivals for a Station, 4 bike info for a BikeStation and 7 garage info for a
     * Garage; every other type does nothing. An item of the wrong class or a failure in the
     * activity is logged instead of thrown.
     */
    final void getDetails(int pos, int type) {
        switch (type) {
            case 1:
                try {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    PoiAdapter poiAdapter = this.listViewInfo.poiAdapter;
                    mainActivity.showArrivals((Station) (pos < poiAdapter.items.size() ? poiAdapter.items.get(pos) : null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 4:
                try {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    PoiAdapter poiAdapter = this.listViewInfo.poiAdapter;
                    mainActivity.showBikeInfo((BikeStation) (pos < poiAdapter.items.size() ? poiAdapter.items.get(pos) : null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 7:
                try {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    PoiAdapter poiAdapter = this.listViewInfo.poiAdapter;
                    Object item = null;
                    if (pos < poiAdapter.items.size()) {
                        item = poiAdapter.items.get(pos);
                    }
                    mainActivity.showGarageInfo((Garage) item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Builds a geo URI of the form geo:lat,lon?q=lat,lon+(label) from the entry. For 45500000 and
     * 14500000 named Park this gives geo:45.5,14.5?q=45.5,14.5+(Park).
     */
    final void showOnMap(int position) {
        PoiAdapter poiAdapter = this.listViewInfo.poiAdapter;
        POI poi = null;
        if (position < poiAdapter.items.size()) {
            poi = (POI) poiAdapter.items.get(position);
        }
        StringBuilder sb = new StringBuilder("geo:");
        sb = sb.append(String.valueOf(poi.latitude / 1000000.0d)).append(",");
        StringBuilder query = new StringBuilder();
        query = query.append(poi.longitude / 1000000.0d).append("?q=");
        query = query.append(String.valueOf(poi.latitude / 1000000.0d)).append(",");
        query = query.append(String.valueOf(poi.longitude / 1000000.0d)).append("+(");
        String label = poi.name;
        // The name is the map's label; it is encoded so that characters such as & or # stay in it.
        label = Uri.encode(label);
        query = query.append(label).append(")");
        String queryText = String.valueOf(query.toString());
        Uri gmmIntentUri = Uri.parse(sb.append(queryText).toString());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        String mapsPackage = "com.google.android.apps.maps";
        mapIntent.setPackage(mapsPackage);
        if (!AppUtils.isPackageInstalled(getActivity(), mapsPackage)) {
            if (!"com.google.android.apps.maps".equals("com.google.android.apps.maps")) {
                AppUtils.showSnackbarFromResource(getActivity(), R.string.package_not_installed);
                return;
            }
            AppUtils.showSnackbarFromResource(getActivity(), R.string.maps_not_installed);
            return;
        }
        startActivity(mapIntent);
    }

    @Override
    public void loadData() {
        if (this.SEARCH_TYPE != 0) {
            getData(this.searchView.getText().toString(), this.SEARCH_TYPE, false);
        }
    }

    @Override
    public void onSearch(String query) {
        this.focusThief.requestFocus();
        getData(query, this.SEARCH_TYPE, true);
    }

    @Override
    public void onHeaderExpandClick(int type) {
        if (!this.loading) {
            this.SEARCH_TYPE = type;
            getData(this.searchView.getText().toString(), this.SEARCH_TYPE, true);
        }
    }

    /**
     * Returns to the default type and refilters the suggestions with tab 0 selected; with no
     * adapter only the type is reset.
     */
    private void setSearchType() {
        this.SEARCH_TYPE = 0;
        SearchCompletionView searchCompletionView = this.searchView;
        if (searchCompletionView.adapter == null) {
            return;
        }
        SearchSuggestionAdapter searchSuggestionAdapter = searchCompletionView.adapter;
        searchSuggestionAdapter.selectedTab = 0;
        searchSuggestionAdapter.getFilter().filter(searchCompletionView.getText());
    }

    @Override
    public void onItemPopupClick(View view, final int position, final int type) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        switch (type) {
            case 1:
            case 4:
            case 7:
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_bikes, popupMenu.getMenu());
                break;
            case 2:
            case 3:
            case 5:
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_train, popupMenu.getMenu());
                break;
            default:
                break;
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_bike_details:
                        FragmentFav.this.getDetails(position, type);
                        return true;
                    case R.id.menu_dir:
                        FragmentFav.this.getDirections(position);
                        return true;
                    case R.id.menu_bike_show_map:
                        FragmentFav.this.showOnMap(position);
                        return true;
                    default:
                        return true;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Measures the view at its parent's width with no height limit, starts it at height 0 and
     * grows it to the measured height. The parent must already be laid out, since its width sets
     * the measurement.
     */
    public static void expand(final View collapsedView) {
        // Measure at the parent's width with no height limit to find the full height
        collapsedView.measure(View.MeasureSpec.makeMeasureSpec(((View) collapsedView.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = collapsedView.getMeasuredHeight();
        collapsedView.getLayoutParams().height = 0;
        collapsedView.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected final void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT, so the view can still resize
                // when its content changes later.
                collapsedView.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                collapsedView.requestLayout();
            }

            @Override
            public final boolean willChangeBounds() {
                return true;
            }
        };
        // About one millisecond per density-independent pixel: 300 px at density 2 gives 150 ms.
        a.setDuration((int) (targetHeight / collapsedView.getContext().getResources().getDisplayMetrics().density));
        collapsedView.startAnimation(a);
    }

    /**
     * Shrinks the view from its measured height to nothing, using the same duration rule as
     * expand.
     */
    public static void collapse(final View collapsedView) {
        final int finalHeight = collapsedView.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected final void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of setting its height to 0; the reduced
                // height stays in its layout params.
                if (interpolatedTime != 1.0f) {
                    collapsedView.getLayoutParams().height = finalHeight - (int) (finalHeight * interpolatedTime);
                    collapsedView.requestLayout();
                    return;
                }
                collapsedView.setVisibility(View.GONE);
            }

            @Override
            public final boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (finalHeight / collapsedView.getContext().getResources().getDisplayMetrics().density));
        collapsedView.startAnimation(a);
    }

    /**
     * Uses the window token of the view that has focus; with no focused view nothing is hidden. It
     * needs an attached activity, because getActivity is used without a check.
     */
    final void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        Log.v(TAG, "hidding keyboard - before");
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Log.v(TAG, "hidding keyboard");
        }
    }

    /**
     * Back is allowed only in the default type 0; any other type returns false.
     */
    public boolean alowBackPressed() {
        if (this.SEARCH_TYPE != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns to the default type and runs the current text again as a new search from offset 0.
     */
    public void resetSearch() {
        this.SEARCH_TYPE = 0;
        onSearch(this.searchView.getText().toString());
    }
}
