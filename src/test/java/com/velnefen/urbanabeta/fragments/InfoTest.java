/*
 * Opens MainActivity's information screens as taps would, against the stub server rule. GearTest's
 * settle advances the main looper between steps. start marks help as seen in prefs, builds
 * MainActivity through a controller and waits a second. The controller is kept in a field so a
 * test can pause and resume the activity. shown reads the fragment in the main container, and
 * first picks the first list item of a given type. Tests read points from PoiListView's adapter
 * items, where Header rows sit among the data items, and reach the category screens through its
 * buttons.
 */
package com.velnefen.urbanabeta.fragments;

import static com.velnefen.urbanabeta.fragments.GearTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.data.Station;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ui.AppApplication;
import app.ui.MainActivity;
import app.ui.PoiListView;
import stub.StubServerRule;

/** The city information screens as a user opens them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private MainActivity main;
    /**
     * Kept alongside main so the arrivals test can pause and resume the activity's lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        ((AppApplication) RuntimeEnvironment.getApplication()).prefs.editor.putBoolean("HELP", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        settle(1000);
    }


    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Scans in list order and returns the first item that is an instance of type. If none is, it
     * throws an AssertionError naming the type, so a missing category fails with a clear message.
     */
    private <T> T first(List<?> items, Class<T> type) {
        for (Object item : items) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void pointsListLeadsToArrivalsAndTheirRoute() throws Exception {
        assertTrue(shown() instanceof FragmentInfo);
        List<?> points = ((PoiListView) main.findViewById(R.id.lvInfo)).poiAdapter.items;
        // Only non-Header rows are counted; 15 is the number expected from the stub server's data
        // on the opening screen.
        assertEquals(15, points.stream().filter(p -> !(p instanceof com.velnefen.urbanabeta.data.Header)).count());

        // Tapping the stations category narrows the list, and the first Station in it is opened as
        // arrivals.
        main.findViewById(R.id.buttonStations).performClick();
        settle(1000);
        points = ((PoiListView) main.findViewById(R.id.lvInfo)).poiAdapter.items;
        main.showArrivals(first(points, Station.class));
        settle(1000);
        RecyclerView arrivals = main.findViewById(R.id.list_view_arrivals);
        assertTrue(arrivals.getAdapter().getItemCount() > 0);
        // The minute refresh stops while the app is in the background, and runs again on return.
        FragmentArrivals shownArrivals = (FragmentArrivals) shown();
        // Pausing must leave no pending runnableCode on the refresher. After resume and some
        // looper time, it must be posted again.
        controller.pause();
        assertTrue(!shownArrivals.refresher.hasCallbacks(shownArrivals.runnableCode));
        controller.resume();
        settle(1000);
        assertTrue(shownArrivals.refresher.hasCallbacks(shownArrivals.runnableCode));
        // Tapping the first arrival is expected to open FragmentStationsOnRoute with a non-empty
        // list.
        arrivals.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(1000);
        assertTrue(shown() instanceof FragmentStationsOnRoute);
        assertTrue(((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void favouritesRoutePlanSchematicsAndAboutOpenAsTheUserOpensThem() throws Exception {
        main.findViewById(R.id.buttonStations).performClick();
        settle(1000);
        main.showFragment("WALLET_FRAGMENT", FragmentWallet.class);
        settle(500);
        main.findViewById(R.id.buttonFav).performClick();
        settle(1000);
        assertTrue(shown() instanceof FragmentFav);
        assertTrue(((PoiListView) main.findViewById(R.id.info_view)).poiAdapter.items.size() > 0);

        main.showFragment("ROUTE_FRAGMENT", FragmentSearchRoutePlanner.class);
        settle(200);
        ((android.widget.EditText) main.findViewById(R.id.route_enter_station)).setText("Castle");
        ((android.widget.EditText) main.findViewById(R.id.route_exit_station)).setText("Market");
        // The two entered station names must appear in the route plan WebView's URL as the
        // /Castle/Market/ path segment.
        main.findViewById(R.id.route_search).performClick();
        settle(500);
        assertTrue(shown() instanceof FragmentRoutePlan);
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) main.findViewById(R.id.webview)).getLastLoadedUrl().contains("/Castle/Market/"));

        main.showFragment("SCHEMATICS_FRAGMENT", FragmentShematic.class);
        settle(1500);
        // A source width of 640 on the image view shows that the schematic image was decoded.
        assertEquals(640, ((com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) main.findViewById(R.id.image)).getSWidth());

        main.showFragment("ABOUT_FRAGMENT", FragmentAbout.class);
        settle(200);
        // The about screen's version text must contain 2.0.0.
        assertTrue(((TextView) main.findViewById(R.id.textVersion)).getText().toString().contains("2.0.0"));
    }

    @Test
    public void secondTapOnACategoryShowsAllPointsAgain() throws Exception {
        main.findViewById(R.id.buttonStations).performClick();
        settle(1000);
        List<?> points = ((PoiListView) main.findViewById(R.id.lvInfo)).poiAdapter.items;
        // After the first tap every row is a Station or a Header. A second tap on the same button
        // brings rows of other kinds back.
        assertTrue(points.stream().allMatch(p -> p instanceof Station || p instanceof com.velnefen.urbanabeta.data.Header));
        main.findViewById(R.id.buttonStations).performClick();
        settle(1000);
        points = ((PoiListView) main.findViewById(R.id.lvInfo)).poiAdapter.items;
        assertTrue(points.stream().anyMatch(p -> !(p instanceof Station) && !(p instanceof com.velnefen.urbanabeta.data.Header)));
    }

    @Test
    public void bikeStationGarageAndAppsShowTheirDetails() throws Exception {
        main.findViewById(R.id.buttonBikes).performClick();
        settle(1000);
        main.showBikeInfo(first(((PoiListView) main.findViewById(R.id.lvInfo)).poiAdapter.items, BikeStation.class));
        settle(1000);
        assertTrue(((TextView) main.findViewById(R.id.textViewAvailable)).getText().length() > 0);

        // Info is shown again so that its category buttons are in the layout before garages is
        // tapped.
        main.showFragment("INFO_FRAGMENT", FragmentInfo.class);
        settle(500);
        main.findViewById(R.id.buttonGarages).performClick();
        settle(1000);
        main.showGarageInfo(first(((PoiListView) main.findViewById(R.id.lvInfo)).poiAdapter.items, Garage.class));
        settle(1000);
        assertTrue(((TextView) main.findViewById(R.id.garage_free)).getText().length() > 0);

        main.showFragment("APPS_FRAGMENT", FragmentApps.class);
        settle(1000);
        RecyclerView apps = main.findViewById(R.id.listView);
        // The stub server's data is expected to give two app cards.
        assertEquals(2, apps.getAdapter().getItemCount());
        // A card bound again to an app with no thumbnail yet shows none, not the one it had.
        android.widget.ImageView icon = apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon);
        // A 4 by 4 bitmap is put on the first card's icon before rebinding, so a null drawable
        // afterwards proves the bind cleared it.
        icon.setImageBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        apps.getAdapter().notifyDataSetChanged();
        settle(100);
        assertEquals(null, icon.getDrawable());
        // An app with no link has nothing to open.
        ((app.ui.AppListAdapter) apps.getAdapter()).apps.get(0).android_url = null;
        // getNextStartedActivity removes one intent per call, so this drains starts left by
        // earlier screens; only a start caused by the tap below can remain.
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // earlier screens' starts are not this tap's
        }
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardActionBtn).performClick();
        settle(100);
        // With android_url set to null, the tap must start no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
    }
}
