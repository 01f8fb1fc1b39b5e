/*
 * Hosts the app's screen flow: a navigation drawer, a toolbar title, a balance label, and one
 * container whose fragment is swapped by tag. showFragment and the showBikeInfo, showGarageInfo
 * and showArrivals helpers replace the container's fragment, record its tag in currentFragmentTag,
 * then call showScreen, which maps that tag to a title and a drawer position. Whether app.prefs
 * reports NFC permission as granted changes several things: the start screen, where the balance
 * comes from, drawer indices and back-navigation targets. onCreate also asks for fine location,
 * while onResume and onPause start and stop app.locationTracker. Public fields carry values from
 * other screens into the next showFragment call as fragment arguments.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.BikeStation;
import com.velnefen.urbanabeta.data.Garage;
import com.velnefen.urbanabeta.data.Station;
import com.velnefen.urbanabeta.drawer.NavigationFragmentDrawer;
import com.velnefen.urbanabeta.fragments.FragmentArrivals;
import com.velnefen.urbanabeta.fragments.FragmentBikeInfo;
import com.velnefen.urbanabeta.fragments.FragmentConfirmMoneta;
import com.velnefen.urbanabeta.fragments.FragmentConfirmParking;
import com.velnefen.urbanabeta.fragments.FragmentGarageInfo;
import com.velnefen.urbanabeta.fragments.FragmentGear;
import com.velnefen.urbanabeta.fragments.FragmentInfo;
import com.velnefen.urbanabeta.fragments.FragmentMap;
import com.velnefen.urbanabeta.fragments.FragmentParking;
import com.velnefen.urbanabeta.fragments.FragmentRegisterMoneta;
import com.velnefen.urbanabeta.fragments.FragmentRegisterParking;
import com.velnefen.urbanabeta.fragments.FragmentSearchRoutePlanner;
import com.velnefen.urbanabeta.fragments.FragmentTopUp;
import com.velnefen.urbanabeta.fragments.FragmentWallet;
import com.velnefen.urbanabeta.nfc.NFCSettings;
import com.velnefen.urbanabeta.requests.Request;
import com.velnefen.urbanabeta.responses.GetBalanceResponse;

/**
 * Implements four listener interfaces. Drawer events arrive through the drawer listener, the exit
 * dialog calls exitToHome, network results arrive in onNetworkTaskComplete, and confirm dialogs
 * call onDialogYesClick.
 */
public class MainActivity extends AppCompatActivity implements NavigationFragmentDrawer.NavigationDrawerListener,
    ExitDialog.ExitDialogListener, DialogCallbacks.DialogListener, ConfirmDialog.ConfirmDialogListener {
  private static final String LOG_TAG = MainActivity.class.getSimpleName();

  /**
   * Holds the tag of the screen in the container, as read by showScreen and onBackPressed. It
   * stays null on a fresh start until a screen is shown; onResume then defaults it to
   * WALLET_FRAGMENT.
   */
  public String currentFragmentTag;

  public AppApplication app;

  private Toolbar toolbar;
  private NavigationFragmentDrawer drawerFragment;
  /**
   * Holds the request task that refreshBalance builds for accounts without NFC permission.
   */
  private AsyncTaskManager loadingDialog;

  /**
   * showFragment hides this label for the gear tags and shows it for every other tag.
   */
  public TextView balanceText;
  private TextView versionText;
  private TextView titleText;
  /**
   * Chooses where back goes from station detail screens: the map when true, and the info or
   * arrivals screen when false.
   */
  public boolean hasLocation = false;
  /**
   * Every showFragment call resets this to false, and only a HISTORY_FRAGMENT_GEAR request sets it
   * to true. showScreen uses it to pick the history title, and onBackPressed uses it to return to
   * the gear screen instead of the wallet.
   */
  public boolean fromHistoryGear = false;
  /**
   * Passed as the "addbalance" argument when GEAR_FILL_FRAGMENT is shown.
   */
  public int addBalanceAmount = 0;
  /**
   * The two station names and isUserLocationAvailable below are copied into the arguments of
   * ROUTE_PLAN_FRAGMENT when it is shown.
   */
  public String enterStationName="";
  public String exitStationName="";
  public boolean isUserLocationAvailable = false;
  /**
   * When true, LOGIN_FRAGMENT receives a "fromGear" argument. This class never resets it.
   */
  public boolean fromGear = false;
  /**
   * showFragment sets this to the previous tag whenever MONETA_FRAGMENT or PARKING_FRAGMENT is
   * requested.
   */
  public String parkingReturnTag = "";


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The drawer, the title view and the balance view are looked up before any showFragment call,
    // because showFragment and showScreen write to all three.
    super.onCreate(savedInstanceState);


    setContentView(R.layout.activity_main);

    this.app = (AppApplication) getApplication();

    loadingDialog = new AsyncTaskManager(this, "Nalaganje", false, false);

    // Set up the action bar
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    drawerFragment = (NavigationFragmentDrawer) getSupportFragmentManager()
        .findFragmentById(R.id.fragment_navigation_drawer);
    drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
    drawerFragment.setDrawerListener(this);
    final MainActivity activity = this;
    balanceText = (TextView) findViewById(R.id.text_balance);
    versionText = (TextView) findViewById(R.id.version);
    titleText = (TextView) findViewById(R.id.title);
    // A recreated activity keeps its saved tag and skips the start-screen choice below. onResume
    // then re-applies the title and drawer selection for that tag.
    if (savedInstanceState != null) {
      currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
    }

    if (savedInstanceState == null) {

      // A launch from the parking notification goes straight to the parking screen. If the extra
      // is present but false, no fragment is chosen here.
      if (this.getIntent() != null && this.getIntent().hasExtra("PARKING_NOTIFICATION")) {
        if (this.getIntent().getBooleanExtra("PARKING_NOTIFICATION", false)) {
          try {
            showFragment("PARKING_FRAGMENT", FragmentParking.class);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        // app.prefs is created lazily. Each read of it in this class is guarded the same way,
        // because it may still be null.
        if (app.prefs == null) {
          app.prefs = new ServerConfig(app);
        }
        // Accounts with NFC permission start on the wallet. Other accounts start on the info
        // screen.
        if (app.prefs.isNfcPermissionGranted()) {
          try {
            showFragment("WALLET_FRAGMENT", FragmentWallet.class);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          try {
            balanceText.setVisibility(View.GONE);
            showFragment("INFO_FRAGMENT", FragmentInfo.class);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      // Result code 84 is turned into request 81 by onDialogYesClick, and
      // onRequestPermissionsResult handles 81.
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
          != PackageManager.PERMISSION_GRANTED) {
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        boolean shouldShowRequestRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldShowRequestRationale) {
          new ConfirmDialog(activity, this, R.string.zahteva_lokacija,
              R.string.dovoli_lokacija, 84).show();
        } else {
          // Request code 81 is the only code that onRequestPermissionsResult acts on.
          ActivityCompat.requestPermissions(this, new
              String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
              81);
        }
      }
      // On a fresh start the tracker is created if needed, and updates are started whatever the
      // permission state is.
      if (app.locationTracker == null) {

        app.locationTracker = new LocationTracker(app);
        app.locationTracker.startLocationUpdates();
      } else {

        app.locationTracker.startLocationUpdates();
      }



    }

    ImageButton menuBtn = (ImageButton) findViewById(R.id.imgMenu);
    menuBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The menu button only closes the drawer, through forceCloseDrawer.
        activity.drawerFragment.forceCloseDrawer();
      }
    });




    // The NFC-off dialog appears only when three things hold: device NFC is disabled, the account
    // has NFC permission, and app.isReady() is false. Its confirm listener does nothing, so the
    // dialog only informs the user.
    if (!AppUtils.isNfcEnabled(this)) {

      if (app.prefs == null) {
        app.prefs = new ServerConfig(app);
      }
      if (app.prefs.isNfcPermissionGranted()) {
        // app.pause is set right after the dialog so later checks in this process can skip it.
        if (!app.isReady()) {
          new InfoDialog(this, getString(R.string.nfc_off_title), getString(R.string.nfc_off_message),
              DeviceUtils.getDeviceKeyWithSeparator(this, false), "", new InfoDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
          }).show();
          app.pause = true;
        }

      }

    }


    if (app.prefs == null) {
      app.prefs = new ServerConfig(app);
    }
    // HelpActivity opens when shouldShowHelp() returns false. The HELP flag is then committed as
    // true, which writes it synchronously.
    if (!app.prefs.shouldShowHelp()) {
      Intent i = new Intent(MainActivity.this, HelpActivity.class);
      startActivity(i);
      app.prefs.editor.putBoolean("HELP", true);
      app.prefs.editor.commit();
    }

  }


  @Override
  public void onResume() {
    super.onResume();

    // The version label shows the app version name and the device key.
    versionText.setText("v" + AppUtils.getAppVersionName(this) + ", ID:" + DeviceUtils.getDeviceKey(this, Boolean.FALSE));

    // The balance is refreshed on every resume, including the first one after onCreate.
    refreshBalance();

    if (currentFragmentTag == null) {
      currentFragmentTag = "WALLET_FRAGMENT";
    }
    // showScreen only updates the title and drawer selection for the tag; it does not change which
    // fragment is in the container.
    showScreen(currentFragmentTag);
    Log.v(LOG_TAG, "onResume");
    // onPause stopped the location updates; they start again here.
    if (app.locationTracker != null) {
      app.locationTracker.startLocationUpdates();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The shown screen's tag is kept, so a recreated activity keeps its title, selection and back.
    outState.putString("currentFragmentTag", currentFragmentTag);
  }

  /**
   * Gets the balance from one of two sources. Without NFC permission it runs a network request
   * carrying the app token, and because this activity is passed as the listener, the result
   * arrives in onNetworkTaskComplete. With NFC permission it reads the value stored in NFC
   * settings and shows it right away.
   */
  public final void refreshBalance() {
    if (app.prefs == null) {
      app.prefs = new ServerConfig(app);
    }
    if (!app.prefs.isNfcPermissionGranted()) {
      // The task is attached to loadingDialog before it runs, so the manager holds the task while
      // it executes.
      loadingDialog.task = new RequestTask(this, new Request(app.getToken()), this);
      loadingDialog.task.setTaskManager(loadingDialog);
      DialogCallbacks task = loadingDialog.task;
      task.execute(task.params);
    } else {
      if (app.nfcSettings == null) {
        app.nfcSettings = new NFCSettings(app);
      }
      double balance;
      // The stored value is parsed as a whole number of cents into a double, so the division keeps
      // the fraction. For example, "1250" becomes 12.5 and is shown as 12.50€. String.format uses
      // the default locale, so the decimal separator can be a comma.
      balance = Integer.parseInt(app.nfcSettings.getValue());
      balance /= 100;
      balanceText.setText(String.format("%.2f\u20ac", balance));
    }
  }

  @Override
  public void onNetworkTaskComplete(Object object, String uri) {
    int status;

    GetBalanceResponse balanceResponse;
    balanceResponse = (GetBalanceResponse) object;
    try {
      status = balanceResponse.status;

      switch (ResponseStatus.fromCode(status)) {
        case OK:
          try {
            // The cents value is cast to float before the division, so 399 becomes 3.99€ and not
            // 3€.
            balanceText.setText(String.format("%.2f", (float) balanceResponse.balance / 100) + "\u20ac");

          } catch (NullPointerException e) {
            e.printStackTrace();
          }

          break;
        case ERROR_PARKING_VIRTUAL_ACCOUNT_DOES_NOT_EXIST:
          try {
            ResponseStatus responseStatus = ResponseStatus.fromCode(balanceResponse.status);
            // Looks up the status again and shows its message resource in a snackbar.
            AppUtils.showSnackbar(this, getResources().getString(responseStatus.messageRes));
          } catch (NullPointerException e) {
            e.printStackTrace();
          }
          break;
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDialogYesClick(int resultCode) {
    if (resultCode == 85) {
      ActivityCompat.requestPermissions(this, new
          String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
          80);
    } else if (resultCode == 84) {
      ActivityCompat.requestPermissions(this, new
          String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
          81);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Only the fine location request is handled here
    Log.v(LOG_TAG, "onRequestPermissionsResult: activity");
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 81) {
      // An empty grantResults array means the request was cancelled. It is handled like a denial,
      // so location updates stop.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (app.locationTracker == null) {
          app.locationTracker = new LocationTracker(app);
          app.locationTracker.startLocationUpdates();
        } else {
          app.locationTracker.startLocationUpdates();
        }


      } else {
        if (app.locationTracker == null) {
          // If no tracker exists yet, one is created before updates are stopped, so later calls
          // always find one.
          app.locationTracker = new LocationTracker(app);
          app.locationTracker.stopLocationUpdates();
        } else {

          app.locationTracker.stopLocationUpdates();

        }

      }
    }




  }


  /**
   * Each call makes a new fragment for the given station and puts it on the back stack. showScreen
   * then sets only the info title and leaves the drawer selection as it was. Because commit is
   * asynchronous, the title can change before the fragment is attached.
   */
  public final void showBikeInfo(BikeStation station) {
    final MainActivity activity = this;
    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
    final String tag = "BIKES_FRAGMENT";
    final Fragment fragment = new FragmentBikeInfo();
    ((FragmentBikeInfo) fragment).setStation(station);

    FragmentTransaction ft = fragmentManager.beginTransaction();

    ft.replace(R.id.fragment_container, fragment, tag);
    // Add the transaction to the back stack under the fragment's tag
    ft.addToBackStack(tag);

    activity.currentFragmentTag = tag;
    ft.commit();
    activity.showScreen(activity.currentFragmentTag);

  }

  /**
   * Works like showBikeInfo, but builds a garage detail fragment under GARAGES_FRAGMENT.
   */
  public final void showGarageInfo(Garage garage) {
    final MainActivity activity = this;
    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
    final String tag = "GARAGES_FRAGMENT";
    final Fragment fragment = new FragmentGarageInfo();
    ((FragmentGarageInfo) fragment).setGarage(garage);

    FragmentTransaction ft = fragmentManager.beginTransaction();

    ft.replace(R.id.fragment_container, fragment, tag);
    // Add the transaction to the back stack under the fragment's tag
    ft.addToBackStack(tag);

    activity.currentFragmentTag = tag;
    ft.commit();
    activity.showScreen(activity.currentFragmentTag);

  }

  public final void showArrivals(Station station) {
    final MainActivity activity = this;
    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
    final String tag = "ARRIVALS_FRAGMENT";
    Fragment fragment = null;
    // A null station reuses the arrivals fragment already registered under this tag, together with
    // the station it holds. onBackPressed does this when it leaves SOR_FRAGMENT without a
    // location.
    if (station == null) {
      fragment = (FragmentArrivals) fragmentManager.findFragmentByTag("ARRIVALS_FRAGMENT");
    } else {
      fragment = new FragmentArrivals();
      ((FragmentArrivals) fragment).setStation(station);
    }

    FragmentTransaction ft = fragmentManager.beginTransaction();

    ft.replace(R.id.fragment_container, fragment, tag);
    // Add the transaction to the back stack under the fragment's tag
    ft.addToBackStack(tag);

    activity.currentFragmentTag = tag;
    ft.commit();
    activity.showScreen(activity.currentFragmentTag);

  }

  /**
   * Decides whether to reuse a fragment or create a new one. MONETA and PARKING always get a new
   * instance, and the previous tag is saved in parkingReturnTag. An existing MAP fragment is
   * removed first and then a new one is created. Any other tag reuses the fragment found by that
   * tag, or a new one if none exists. New instances come from c.newInstance(), which needs a
   * public no-argument constructor; that is why this method declares its two reflective
   * exceptions.
   */
  public final void showFragment(String tag, Class c) throws InstantiationException, IllegalAccessException {
    FragmentManager fragmentManager = getSupportFragmentManager();
    fromHistoryGear = false;
    if (tag.equals("MONETA_FRAGMENT")||tag.equals("PARKING_FRAGMENT")){
      parkingReturnTag = currentFragmentTag;
    }
    Fragment fragment = null;
    if (!tag.equals("MONETA_FRAGMENT")
        && !tag.equals("PARKING_FRAGMENT")) {
      // remove map fragment before creating it again
      if (tag.equals("MAP_FRAGMENT")) {
        fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {

          FragmentTransaction ft = fragmentManager.beginTransaction();
          ft.remove(fragment);
          ft.commit();
          // Runs the removal at once, so the old map fragment is gone before the new instance is
          // added under the same tag.
          fragmentManager.executePendingTransactions();
        }
        fragment = (Fragment) c.newInstance();
      } else {
        fragment = fragmentManager.findFragmentByTag(tag);
      }
    } else {
      fragment = (Fragment) c.newInstance();
    }

    if (fragment == null) {
      fragment = (Fragment) c.newInstance();
    }
    if (tag.equals("LOGIN_FRAGMENT")) {
      Bundle args = new Bundle();
      args.putBoolean("fromRegister", false);
      if (fromGear){
        args.putBoolean("fromGear", true);
      }
      fragment.setArguments(args);
    }
    // Checked before the tags are renamed below, so GEAR_FILL_FRAGMENT and HISTORY_FRAGMENT_GEAR
    // also hide the balance.
    if (tag.equals("GEAR_FRAGMENT")||tag.equals("GEAR_FILL_FRAGMENT")
        ||tag.equals("HISTORY_FRAGMENT_GEAR")||tag.equals("GEARUP_FRAGMENT")) {
      balanceText.setVisibility(View.GONE);
    }else{
      balanceText.setVisibility(View.VISIBLE);
    }

    // Example: showFragment("HISTORY_FRAGMENT_GEAR", c) sets the argument gear=true, replaces the
    // tag with HISTORY_FRAGMENT and sets fromHistoryGear. showScreen then shows the gear history
    // title at drawer position 2, or 0 without NFC permission.
    if (tag.equals("HISTORY_FRAGMENT_GEAR")){

      Bundle args = new Bundle();
      args.putBoolean("gear", true);
      fragment.setArguments(args);
      tag = "HISTORY_FRAGMENT";
      fromHistoryGear = true;
    }

    if (tag.equals("GEAR_FILL_FRAGMENT")) {
      Bundle args = new Bundle();
      args.putInt("addbalance", addBalanceAmount);
      fragment.setArguments(args);
      // The fill screen is shown under the gear fragment's tag
      tag = "GEAR_FRAGMENT";

    }
    if (tag.equals("ROUTE_PLAN_FRAGMENT")){
      Bundle args = new Bundle();
      args.putString("enterName", enterStationName);
      args.putString("exitName", exitStationName);
      args.putBoolean("isUserLocationAvailable",isUserLocationAvailable);
      fragment.setArguments(args);
    }


    fragmentManager.beginTransaction();
    // This replace is not put on the back stack, unlike the detail helpers. Back navigation from
    // these screens relies on the tag mapping in onBackPressed.
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.replace(R.id.fragment_container, fragment, tag);

    // The tag is recorded before commit. Because commit is asynchronous, the fragment may not be
    // attached yet when showScreen runs.
    currentFragmentTag = tag;
    ft.commit();

    // Update title and menu selection
    showScreen(currentFragmentTag);
  }

  /**
   * Maps a tag to a title and a drawer position. Positions go through setDrawerSelection, which
   * subtracts 2 without NFC permission; for example, MAP_FRAGMENT selects 5 with permission and 3
   * without. Detail tags set only the title. Unlisted tags, including ROUTE_PLAN_FRAGMENT and
   * GEARUP_FRAGMENT, get the wallet title.
   */
  public final void showScreen(String currentFragmentTag) {
    switch (currentFragmentTag) {

      case "WALLET_FRAGMENT":
        setTitleRes(R.string.menu_title_wallet);

        // Position 0 is set directly on the drawer, so the NFC offset is not applied.
        drawerFragment.setSelectedPosition(0);

        break;
      case "INFO_FRAGMENT":
        setDrawerSelection(4);
        setTitleRes(R.string.menu_title_info);
        break;
      case "ROUTE_FRAGMENT":
        setTitleRes(R.string.menu_title_route2);
        setDrawerSelection(9);
        break;
      case "SCHEMATICS_FRAGMENT":
        setTitleRes(R.string.menu_title_schematics);
        setDrawerSelection(8);
        break;
      case "MAP_FRAGMENT":
        setTitleRes(R.string.menu_title_map);
        setDrawerSelection(5);
        break;
      case "HISTORY_FRAGMENT":
        if (!fromHistoryGear) {
          setTitleRes(R.string.menu_title_history);
        }
        else{
          setTitleRes(R.string.menu_title_gear_history);
        }
        setDrawerSelection(2);
        break;
      case "GEAR_FRAGMENT":
        setTitleRes(R.string.menu_title_gear);
        setDrawerSelection(16);
        break;
      case "PROFILE_FRAGMENT":
        setTitleRes(R.string.menu_title_profile);
        if (app.prefs == null) {
          app.prefs = new ServerConfig(app);
        }
        // Here the index depends on NFC permission before the offset is applied. Without
        // permission, 12 becomes position 10.
        if (!app.prefs.isNfcPermissionGranted()) {
          setDrawerSelection(12);
        }else {
          setDrawerSelection(13);
        }


        break;
      case "BIKES_FRAGMENT":
        setTitleRes(R.string.menu_title_info);

        break;
      case "ARRIVALS_FRAGMENT":
        setTitleRes(R.string.menu_title_info);

        break;
      case "GARAGES_FRAGMENT":
        setTitleRes(R.string.menu_title_info);

        break;
      case "SOR_FRAGMENT":
        setTitleRes(R.string.menu_title_info);

        break;
      case "PARKING_FRAGMENT":
        setTitleRes(R.string.menu_title_parking);
        setDrawerSelection(6);
        break;
      case "MONETA_FRAGMENT":
        setTitleRes(R.string.menu_title_topup);
        if (app.prefs == null) {
          app.prefs = new ServerConfig(app);
        }
        if (!app.prefs.isNfcPermissionGranted()) {
          setDrawerSelection(13);
        }else{
          setDrawerSelection(14);

        }

        break;
      case "TICKETS_FRAGMENT":
        // This case has no break, so TICKETS_FRAGMENT also gets the wallet title from the
        // LOGIN_FRAGMENT case.
        setDrawerSelection(1);
      case "LOGIN_FRAGMENT":
        setTitleRes(R.string.menu_title_wallet);
        break;
      case "FAV_FRAGMENT":
        setDrawerSelection(4);
        setTitleRes(R.string.menu_title_fav);
        break;
      case "APPS_FRAGMENT":
        if (app.prefs == null) {
          app.prefs = new ServerConfig(app);
        }
        if (app.prefs.isNfcPermissionGranted()){
          setDrawerSelection(16);
        }else{
          setDrawerSelection(15);
        }
        setTitleRes(R.string.menu_title_apps);
        break;
      case "ABOUT_FRAGMENT":
      if (app.prefs == null) {
        app.prefs = new ServerConfig(app);
      }
      if (app.prefs.isNfcPermissionGranted()){
        // Example: with NFC permission the about screen selects 19. Without it, 18 is passed on
        // and setDrawerSelection turns it into 16.
        setDrawerSelection(19);
      }else{
        setDrawerSelection(18);
      }
        setTitleRes(R.string.menu_title_about);
        break;
      default:
        setTitleRes(R.string.menu_title_wallet);

        break;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Opens the card page in a browser. If no app can handle the view intent, the exception is
    // caught and only printed.
    if (item.getItemId() == R.id.action_urbanac){
      try {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://www.transit-card.example/city-card")));
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }

    return super.onOptionsItemSelected(item);
  }

  // Picks the parking (0) or top-up (1) screen matching the account's registration status
  public final Class getServiceFragmentClass(int service) {
    if (service == 0) {
      if (app.prefs == null) {
        app.prefs = new ServerConfig(app);
      }
      if (app.prefs.isNfcPermissionGranted()) {
        return FragmentParking.class;
      }
      // The stored status defaults to -1 when the key is missing. Status 1 leads to the service
      // screen, 2 to the confirm screen, and anything else to registration. For parking, NFC
      // permission skips this check entirely.
      int status = app.prefs.prefs.getInt("URBANA_MONETA_STATUS", -1);
      if (status == 1) {
        return FragmentParking.class;
      }
      if (status == 2) {
        return FragmentConfirmParking.class;
      }
      return FragmentRegisterParking.class;
    }
    if (service == 1) {
      if (app.prefs == null) {
        app.prefs = new ServerConfig(app);
      }
      int status = app.prefs.prefs.getInt("URBANA_MONETA_STATUS", -1);
      if (status == 1) {
        return FragmentTopUp.class;
      }
      if (status == 2) {
        return FragmentConfirmMoneta.class;
      }
      return FragmentRegisterMoneta.class;
    }
    // Any service other than 0 or 1 returns null.
    return null;
  }

  @Override
  public void onBackPressed() {
    try {
      if (drawerFragment.isDrawerOpened()) {
        drawerFragment.forceCloseDrawer();
        return;
      }

      if (app.prefs == null) {
        app.prefs = new ServerConfig(app);
      }
      if (app.prefs.isNfcPermissionGranted()) {
        // With NFC permission the wallet is the root screen, so back there asks whether to exit.
        if (currentFragmentTag.equals("WALLET_FRAGMENT")) {
          new ExitDialog(MainActivity.this, this).show();
          return;
        }
        if (currentFragmentTag.equals("ROUTE_PLAN_FRAGMENT")) {
          try {
            showFragment("ROUTE_FRAGMENT", FragmentSearchRoutePlanner.class);

          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }
        if (currentFragmentTag.equals("INFO_FRAGMENT")
            || currentFragmentTag.equals("SCHEMATICS_FRAGMENT")
            || currentFragmentTag.equals("MAP_FRAGMENT")
            || currentFragmentTag.equals("PROFILE_FRAGMENT")
            || currentFragmentTag.equals("PARKING_FRAGMENT")
            || currentFragmentTag.equals("SCHEMATICS_FRAGMENT")
            || currentFragmentTag.equals("MONETA_FRAGMENT")
            || currentFragmentTag.equals("HISTORY_FRAGMENT")
            || currentFragmentTag.equals("ROUTE_FRAGMENT")
            || currentFragmentTag.equals("TICKETS_FRAGMENT")
            || currentFragmentTag.equals("APPS_FRAGMENT")
            || currentFragmentTag.equals("ABOUT_FRAGMENT")
            || currentFragmentTag.equals("GEAR_FRAGMENT")
            || currentFragmentTag.equals("GEARUP_FRAGMENT")) {
          try {
            if (currentFragmentTag.equals("INFO_FRAGMENT")) {

              FragmentInfo infoFragment = (FragmentInfo) getSupportFragmentManager().findFragmentByTag(
                  "INFO_FRAGMENT");

              // The info screen handles back itself first: while alowBackPressed() is false, back
              // only resets its search.
              if (infoFragment != null && !infoFragment.alowBackPressed()) {
                infoFragment.resetSearch();

                return;
              }
            }
            // The gear top-up screen returns to the gear screen, and the gear history does the
            // same. Every other listed tag returns to the wallet.
            if (currentFragmentTag.equals("GEARUP_FRAGMENT")){
              showFragment("GEAR_FRAGMENT", FragmentGear.class);

            }else {
              if (!currentFragmentTag.equals("HISTORY_FRAGMENT")) {

                showFragment("WALLET_FRAGMENT", FragmentWallet.class);
              } else {
                if (!fromHistoryGear) {
                  showFragment("WALLET_FRAGMENT", FragmentWallet.class);
                } else {
                  showFragment("GEAR_FRAGMENT", FragmentGear.class);
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }
      } else {
        // Without NFC permission the info screen is the root. Back there resets a search in
        // progress, or otherwise asks whether to exit.
        if (currentFragmentTag.equals("INFO_FRAGMENT")) {
          FragmentInfo infoFragment = (FragmentInfo) getSupportFragmentManager().findFragmentByTag(
              "INFO_FRAGMENT");

          if (infoFragment != null && !infoFragment.alowBackPressed()) {
            infoFragment.resetSearch();

            return;
          }
          new ExitDialog(MainActivity.this, this).show();
          return;
        }
        // Without NFC permission, the other top-level screens return to the info screen.
        if (currentFragmentTag.equals("SCHEMATICS_FRAGMENT")
            || currentFragmentTag.equals("MAP_FRAGMENT")
            || currentFragmentTag.equals("PROFILE_FRAGMENT")
            || currentFragmentTag.equals("PARKING_FRAGMENT")
            || currentFragmentTag.equals("SCHEMATICS_FRAGMENT")
            || currentFragmentTag.equals("MONETA_FRAGMENT")
            || currentFragmentTag.equals("HISTORY_FRAGMENT")
            || currentFragmentTag.equals("ROUTE_FRAGMENT")
            || currentFragmentTag.equals("TICKETS_FRAGMENT")
            || currentFragmentTag.equals("APPS_FRAGMENT")
            || currentFragmentTag.equals("ABOUT_FRAGMENT")) {
          try {
            showFragment("INFO_FRAGMENT", FragmentInfo.class);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return;
        }
      }
      if (currentFragmentTag.equals("SOR_FRAGMENT")) {
        try {
          // Without a location, SOR_FRAGMENT returns to the arrivals fragment it came from, which
          // showArrivals(null) reuses.
          if (!hasLocation) {
            showArrivals(null);
          } else {
            showFragment("MAP_FRAGMENT", FragmentMap.class);
          }
        } catch (Exception e1) {

          e1.printStackTrace();

        }
        return;
      }
      if (currentFragmentTag.equals("ARRIVALS_FRAGMENT")
          || currentFragmentTag.equals("BIKES_FRAGMENT")
          || currentFragmentTag.equals("GARAGES_FRAGMENT")) {

        try {
          if (!hasLocation) {
            showFragment("INFO_FRAGMENT", FragmentInfo.class);
          } else {
            showFragment("MAP_FRAGMENT", FragmentMap.class);
          }
        } catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
      this.finish();
    }
  }

  @Override
  public final void exitToHome() {
    // Brings up the launcher home screen in a new task, then finishes this activity. The exit
    // dialog's listener calls this.
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    this.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void setTitleRes(@StringRes int resourceId) {
    // One resource id gets a fixed literal label in the custom title view; every other id is
    // looked up. setTitle then sets the activity title from the same id.
    if (R.string.menu_nfc_urbana == resourceId) {
      titleText.setText("Parkirišča");
    } else {
      titleText.setText(getResources().getString(resourceId));
    }
    setTitle(resourceId);
  }


  /**
   * showScreen writes positions for accounts with NFC permission. Without permission every
   * position is moved down by two; for example, FAV_FRAGMENT's 4 becomes 2.
   */
  private void setDrawerSelection(int selection) {
    if (app.prefs == null) {
      app.prefs = new ServerConfig(app);
    }
    if (!app.prefs.isNfcPermissionGranted()){

      drawerFragment.setSelectedPosition(selection-2);
    }else{
      drawerFragment.setSelectedPosition(selection);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // A tracker is created if missing before updates stop, so app.locationTracker is never null
    // after a pause, and onResume can restart it.
    if (app.locationTracker == null) {
      app.locationTracker = new LocationTracker(app);
    }
    app.locationTracker.stopLocationUpdates();
  }
}
