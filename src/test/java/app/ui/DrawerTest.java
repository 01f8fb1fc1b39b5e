package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velnefen.urbanabeta.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();



    /** The drawer entries that open a screen of their own, and its tag. */
    private static final Map<Integer, String> SCREENS = new HashMap<>();

    static {
        SCREENS.put(R.id.menu_wallet, "WALLET_FRAGMENT");
        SCREENS.put(R.id.menu_tickets, "TICKETS_FRAGMENT");
        SCREENS.put(R.id.menu_history, "HISTORY_FRAGMENT");
        SCREENS.put(R.id.menu_info, "INFO_FRAGMENT");
        SCREENS.put(R.id.menu_map, "MAP_FRAGMENT");
        SCREENS.put(R.id.menu_parking, "PARKING_FRAGMENT");
        SCREENS.put(R.id.menu_schematics, "SCHEMATICS_FRAGMENT");
        SCREENS.put(R.id.menu_plan_routes, "ROUTE_FRAGMENT");
        SCREENS.put(R.id.menu_transfer_funds, "LOGIN_FRAGMENT");
        SCREENS.put(R.id.menu_profile, "PROFILE_FRAGMENT");
        SCREENS.put(R.id.menu_top_up, "MONETA_FRAGMENT");
        SCREENS.put(R.id.menu_gear, "GEAR_FRAGMENT");
        SCREENS.put(R.id.menu_apps, "APPS_FRAGMENT");
        SCREENS.put(R.id.menu_about, "ABOUT_FRAGMENT");
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws InterruptedException {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        app.prefs.editor.putBoolean("URBANA_NFC_PERMISION", true).putBoolean("HELP", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.drawerList);
        ChoiceAdapter adapter = (ChoiceAdapter) list.getAdapter();
        List<String> failures = new ArrayList<>();
        for (ChoiceModel.Choice choice : new ArrayList<>(adapter.items)) {
            if (choice.type != 1) {
                continue;
            }
            try {
                ChoiceAdapter.getListener().onItemClick(choice);
                // The screen's own requests are answered before the next entry is opened.
                for (int i = 0; i < 20; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(25);
                }
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                String expected = SCREENS.get(choice.itemId);
                if (expected != null && !(expected.equals(main.currentFragmentTag) && shown != null && shown.isAdded())) {
                    failures.add(choice.title + " shows " + main.currentFragmentTag);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(choice.title + ": " + t);
            }
        }
        assertEquals(new ArrayList<String>(), failures);
        assertEquals(SCREENS.size(), adapter.items.stream().filter(c -> SCREENS.containsKey(c.itemId)).count());
    }

    @Test
    public void theMainWindowKeepsItsLocationAndScreenWhenLeftAndMadeAgain() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        app.prefs.editor.putBoolean("URBANA_NFC_PERMISION", true).putBoolean("HELP", true).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Back from the background, the location is followed again.
        controller.pause().resume();
        android.location.LocationManager locations = app.getSystemService(android.location.LocationManager.class);
        assertEquals(true, shadowOf(locations).getLocationUpdateListeners("gps").contains(app.locationTracker));

        // Turned, the window shows the same screen under its own title.
        controller.get().showFragment("INFO_FRAGMENT", com.velnefen.urbanabeta.fragments.FragmentInfo.class);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("INFO_FRAGMENT", turned.currentFragmentTag);
        assertEquals("Informacije", turned.<android.widget.TextView>findViewById(R.id.title).getText().toString());
    }
}
