/*
 * Builds and runs the app's side navigation drawer. It reads parallel resource arrays of titles,
 * id names, types and icons, turns them into choice items for a RecyclerView, and maps a tapped
 * item's id either to a fragment class and tag that MainActivity shows, or to an activity or
 * browser page to launch. onCreate must run before onCreateView, because getData reads the arrays
 * that onCreate fills. setUp must be given the hosting DrawerLayout before the drawer can be
 * queried or closed. The toggle built in setUp shares a flag with hideKeyboard, so the keyboard is
 * hidden once after each open or close event.
 */
package com.velnefen.urbanabeta.drawer;

import androidx.fragment.app.FragmentManager;
import android.annotation.SuppressLint;
import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.fragments.FragmentAbout;
import com.velnefen.urbanabeta.fragments.FragmentApps;
import com.velnefen.urbanabeta.fragments.FragmentGear;
import com.velnefen.urbanabeta.fragments.FragmentHistory;
import com.velnefen.urbanabeta.fragments.FragmentInfo;
import com.velnefen.urbanabeta.fragments.FragmentLogin;
import com.velnefen.urbanabeta.fragments.FragmentMap;
import com.velnefen.urbanabeta.fragments.FragmentMoneta;
import com.velnefen.urbanabeta.fragments.FragmentSearchRoutePlanner;
import com.velnefen.urbanabeta.fragments.FragmentShematic;
import com.velnefen.urbanabeta.fragments.FragmentTickets;
import com.velnefen.urbanabeta.fragments.FragmentWallet;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppApplication;
import app.ui.ChoiceAdapter;
import app.ui.DeviceUtils;
import app.ui.HelpActivity;
import app.ui.MainActivity;
import app.ui.ChoiceModel;
import app.ui.ServerConfig;

public class NavigationFragmentDrawer extends Fragment {

    private final static String TAG = NavigationFragmentDrawer.class.getSimpleName();

	/**
	 * These arrays are static, so every instance shares them and they keep their values after this
	 * instance is gone. They are indexed in parallel, so entry i of each describes the same drawer
	 * row, and getData loops by titles.length, assuming the others are at least that long.
	 */
	private static String[] titles = null;
    private static String[] ids = null;
    private static int[] types = null;
    private static TypedArray drawables = null;
    /**
     * Resource id of the icon array chosen in onCreate, kept so that getData can obtain a fresh
     * TypedArray after recycling the current one.
     */
    private static int drawablesId;

    private ChoiceAdapter adapter;

    private View containerView;
    private DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    private NavigationDrawerListener drawerListener;

    /**
     * Set to true once hideKeyboard has run, and cleared on every drawer open or close, so the
     * many onDrawerSlide callbacks of one movement ask the input method to hide only once.
     */
    boolean checkIfKeyboardOpened = false;

    public NavigationFragmentDrawer() {
    }

    /**
     * Needs onCreateView to have run first, since adapter is created there; the full
     * notifyDataSetChanged lets both the old and the new highlighted rows redraw.
     */
    public void setSelectedPosition(int pos) {
        adapter.selectedPosition = pos;
        adapter.notifyDataSetChanged();
    }

    /**
     * The stored listener is only null-checked in the click handler; no method is called on it.
     */
    public void setDrawerListener(NavigationDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Builds one Choice per title. Each ids entry is a resource entry name resolved to its R.id
     * value through getIdentifier, which returns 0 when no id of that name exists in the package;
     * such an item matches no case in the click switch and falls to the default route planner
     * branch.
     */
    @SuppressLint("Deprecated API")
    public List<ChoiceModel.Choice> getData() {

        List<ChoiceModel.Choice> data = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {

            ChoiceModel.Choice item;

            // Below API 21 the one-argument getDrawable is used; from 21 on, the theme-aware
            // overload is called with a null theme. getResourceId(i, 0) yields 0 when the entry is
            // not a resource.
            if(Build.VERSION.SDK_INT < 21) {
                //noinspection deprecation
                item = new ChoiceModel.Choice(titles[i], getActivity().getResources()
                        .getIdentifier(ids[i], "id", getActivity().getPackageName()),
                        getActivity().getResources().getDrawable(drawables.getResourceId(i, 0)), types[i]);
            } else {
                item = new ChoiceModel.Choice(titles[i], getActivity().getResources()
                        .getIdentifier(ids[i], "id",
                                getActivity().getPackageName()),
                        getActivity().getResources().getDrawable(drawables.getResourceId(i, 0), null), types[i]);
            }
            data.add(item);

        }
        // The TypedArray is released here, and a fresh one is obtained for the next getData call,
        // such as when the view is created again without onCreate.
        drawables.recycle();
        drawables = getResources().obtainTypedArray(drawablesId);
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // drawer labels
        AppApplication app = (AppApplication) getActivity().getApplication();

        // The preferences object is created lazily on the application, so the NFC permission check
        // below always has an instance to read.
        if(app.prefs == null) {
            app.prefs = new ServerConfig(app);
        }

        // The NFC permission decides which of two resource sets fills the drawer. Both branches
        // set all five fields, so getData always sees titles, ids, types and icons from the same
        // set.
        if(app.prefs.isNfcPermissionGranted()) {
            titles = getActivity().getResources().getStringArray(R.array.drawer_titles_nfc);
            ids = getActivity().getResources().getStringArray(R.array.drawer_ids_nfc);
            types = getActivity().getResources().getIntArray(R.array.drawer_types_nfc);
            drawables = getResources().obtainTypedArray(R.array.drawer_icons_nfc);
            drawablesId = R.array.drawer_icons_nfc;
        } else {
            titles = getActivity().getResources().getStringArray(R.array.drawer_titles_info);
            ids = getActivity().getResources().getStringArray(R.array.drawer_ids_info);
            types = getActivity().getResources().getIntArray(R.array.drawer_types_info);
            drawables = getResources().obtainTypedArray(R.array.drawer_icons_info);
            drawablesId = R.array.drawer_icons_info;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToParent is false because the fragment manager attaches the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);

        // getData depends on the arrays set in onCreate.
        adapter = new ChoiceAdapter(getActivity(), getData());
        // setListener is called on the class rather than on adapter, so this handler goes through
        // a static method and is not tied to this adapter instance.
        ChoiceAdapter.setListener(new ChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ChoiceModel.Choice choice) {

                if(drawerListener != null) {
                }

                // mDrawerLayout stays null until setUp runs; the drawer is closed before the new
                // screen is chosen, so it slides shut while the content changes.
                if(mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(containerView);
                }

                if(getActivity() != null) {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();

                        if (choice != null) {

                            Class<?> currentFragmentClass = null;
                            String fragmentName = "";
                            boolean showFragment = true;

                            // Maps the item id to a fragment class and a tag string for
                            // showFragment. Cases that launch an activity or a browser set
                            // showFragment to false, so the current fragment stays in place.
                            switch (choice.itemId) {

                                case R.id.menu_apps:
                                    currentFragmentClass = FragmentApps.class;
                                    fragmentName = "APPS_FRAGMENT";
                                    break;

                                case R.id.menu_about:
                                    currentFragmentClass = FragmentAbout.class;
                                    fragmentName = "ABOUT_FRAGMENT";
                                    break;

                                case R.id.menu_help:
                                    mainActivity.startActivity(new Intent(mainActivity, HelpActivity.class));
                                    showFragment = false;
                                    break;

                                case R.id.menu_top_up:
                                    // Top-up uses service index 1 and parking uses index 0;
                                    // MainActivity decides which fragment class each index
                                    // returns.
                                    currentFragmentClass = mainActivity.getServiceFragmentClass(1);
                                    fragmentName = "MONETA_FRAGMENT";
                                    break;

                                case R.id.menu_wallet:
                                    currentFragmentClass = FragmentWallet.class;
                                    fragmentName = "WALLET_FRAGMENT";
                                    break;

                                case R.id.menu_history:
                                    currentFragmentClass = FragmentHistory.class;
                                    fragmentName = "HISTORY_FRAGMENT";
                                    break;

                                case R.id.menu_parking:
                                    currentFragmentClass = mainActivity.getServiceFragmentClass(0);
                                    fragmentName = "PARKING_FRAGMENT";
                                    break;

                                case R.id.menu_map:
                                    currentFragmentClass = FragmentMap.class;
                                    fragmentName = "MAP_FRAGMENT";
                                    // Only the map and info items write hasLocation, setting it to
                                    // true and false respectively; every other item leaves it
                                    // unchanged.
                                    mainActivity.hasLocation = true;
                                    break;

                                case R.id.menu_info:
                                    currentFragmentClass = FragmentInfo.class;
                                    fragmentName = "INFO_FRAGMENT";
                                    mainActivity.hasLocation = false;
                                    break;

                                case R.id.menu_plan_routes:
                                    currentFragmentClass = FragmentSearchRoutePlanner.class;
                                    fragmentName = "ROUTE_FRAGMENT";
                                    break;

                                case R.id.menu_tickets:
                                    currentFragmentClass = FragmentTickets.class;
                                    fragmentName = "TICKETS_FRAGMENT";
                                    break;

                                case R.id.menu_profile:
                                    currentFragmentClass = FragmentMoneta.class;
                                    fragmentName = "PROFILE_FRAGMENT";
                                    break;

                                case R.id.menu_schematics:
                                    currentFragmentClass = FragmentShematic.class;
                                    fragmentName = "SCHEMATICS_FRAGMENT";
                                    break;

                                case R.id.menu_transfer_funds:
                                    // fromGear is reset before the login screen opens from this
                                    // item.
                                    mainActivity.fromGear = false;
                                    currentFragmentClass = FragmentLogin.class;
                                    fragmentName = "LOGIN_FRAGMENT";
                                    break;

                                case R.id.menu_gear:
                                    currentFragmentClass = FragmentGear.class;
                                    fragmentName = "GEAR_FRAGMENT";
                                    break;

                                case R.id.menu_ljzpe:
                                    Intent browserLJZPE = new Intent(Intent.ACTION_VIEW);
                                    browserLJZPE.setData(Uri.parse("http://www.city-initiative.example"));
                                    mainActivity.startActivity(browserLJZPE);
                                    showFragment = false;
                                    break;

                                case R.id.menu_faq: //FAQ
                                    Intent faqBrowser = new Intent(Intent.ACTION_VIEW);
                                    faqBrowser.setData(Uri.parse("http://www.operator.example/help/faq"));
                                    mainActivity.startActivity(faqBrowser);
                                    showFragment = false;
                                    break;

                                case R.id.menu_survey: //ANKETA
                                    Intent browser = new Intent(Intent.ACTION_VIEW);
                                    // The survey link appends the device key from DeviceUtils,
                                    // after the literal X, as the form's prefilled entry value.
                                    browser.setData(Uri.parse("https://docs.google.com/forms/d/YOUR_FORM_ID/viewform?entry.309848513=X"+
                                            DeviceUtils.getDeviceKeyWithSeparator(mainActivity, false)));

                                    mainActivity.startActivity(browser);
                                    showFragment = false;
                                    break;

                                default:
                                    currentFragmentClass = FragmentSearchRoutePlanner.class;
                                    fragmentName = "ROUTE_FRAGMENT";
                                    break;

                            }

                            // Any exception from showFragment is printed and caught, so a failed
                            // switch leaves the current screen and does not propagate out of the
                            // click handler.
                            if (showFragment) {
                                try {
                                    mainActivity.showFragment(fragmentName, currentFragmentClass);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // A vertical LinearLayoutManager lays the choices out as a single list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return layout;
    }

    /**
     * Needs setUp to have run, since both mDrawerLayout and containerView are assigned there.
     */
    public boolean isDrawerOpened() {
        return mDrawerLayout.isDrawerOpen(containerView);
    }

    /**
     * Treats the name of the top back stack entry as a fragment tag and looks that tag up. For
     * example, with three entries it reads the entry at index 2. It returns null on an empty back
     * stack, and also when no fragment carries that name as its tag.
     */
    public Fragment getActiveFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if (fm.getBackStackEntryCount() == 0) {
            return null;
        }

        return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    /**
     * Hides the soft keyboard through the window token of each of three views the activity may
     * contain, skipping any that are absent. The flag returns early on repeated slide events until
     * the next open or close clears it.
     */
    final void hideKeyboard() {

        if(checkIfKeyboardOpened) {
            return;
        }

        View searchButton = getActivity().findViewById(R.id.action_search);
        if (searchButton != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
        }

        View select = getActivity().findViewById(R.id.select);
        if (select != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(select.getWindowToken(), 0);
        }

        View focus = getActivity().findViewById(R.id.focus);
        if (focus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        checkIfKeyboardOpened = true;
    }

    /**
     * fragmentId is the id of the view inside drawerLayout that holds this fragment; it becomes
     * containerView, the drawer that is opened, closed and queried.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Refreshes the options menu when the drawer opens or closes, and fades the toolbar while
        // it slides.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public final void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the activity's options menu so its items can reflect the new drawer
                // state.
                getActivity().invalidateOptionsMenu();
                checkIfKeyboardOpened = false;
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
                checkIfKeyboardOpened = false;
            }

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                hideKeyboard();
                // The toolbar fades in proportion to how far the drawer is open. A slideOffset of
                // 0 (closed) gives alpha 1.0, 0.5 gives 0.75, and 1 (fully open) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the layout pass, once the drawer's restored open or
        // closed state is known, keeping the toggle icon in step with it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Like isDrawerOpened, this needs setUp to have assigned mDrawerLayout and containerView.
     */
    public void forceCloseDrawer() {
        mDrawerLayout.closeDrawer(containerView);
    }

    /**
     * Declares no methods, so implementing it only marks an object that can be passed to
     * setDrawerListener.
     */
    public interface NavigationDrawerListener {
    }
}
