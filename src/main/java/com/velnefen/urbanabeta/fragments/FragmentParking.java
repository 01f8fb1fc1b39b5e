/*
 * Shows a map of parking zones, lets the user pick a zone, a duration and a licence plate, and
 * pays for parking. Zones arrive from ParkingZonesTask through onNetworkTaskComplete, are drawn as
 * polygons by loadParkingZones and kept in parkingZones, where each zone's position ties it to an
 * entry of the zone picker. Map taps, the zone picker and its arrows all end in selectPolygon or
 * deselectPolygon, which keep selectedZone, the duration pickers and the pay button in step, while
 * setParkingButtonPrice turns the hour and minute pickers into zonePrice and zoneDuration. Paying
 * runs from onPayClick through ParkingPaymentDialog, onDialogOK and a TopUpDialog to
 * onDialogTopUpConfirm, which sends a PaymentTask whose result reaches onPaymentResponse; a
 * successful payment is stored as an ActiveParking in the shared AppApplication prefs and a
 * notification is set up. Lifecycle methods start and stop updates on the shared LocationTracker
 * and forward events to the MapView.
 */
package com.velnefen.urbanabeta.fragments;

import android.Manifest;
import androidx.core.content.ContextCompat;
import app.ui.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.GsonBuilder;
import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.data.ActiveParking;
import com.velnefen.urbanabeta.data.MyClusterItem;
import com.velnefen.urbanabeta.data.ParkingZone;
import com.velnefen.urbanabeta.data.Parkings;
import com.velnefen.urbanabeta.nfc.NFCSettings;
import com.velnefen.urbanabeta.requests.ParkingPaymentSSRequest;
import com.velnefen.urbanabeta.requests.ParkingZonesRequest;
import com.velnefen.urbanabeta.responses.ParkingPaymentSSResponse;
import com.velnefen.urbanabeta.responses.ParkingZonesResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.ui.DismissibleDialog;
import app.ui.DialogCallbacks;
import app.ui.ServerConfig;
import app.ui.AsyncTaskManager;
import app.ui.BoundServiceConnection;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import app.ui.LocalService;
import app.ui.LocationPromptDialog;
import app.ui.LocationTracker;
import app.ui.MainActivity;
import app.ui.AppApplication;
import app.ui.NotificationRunnable;
import android.widget.NumberPicker;
import app.ui.ParkingPaymentDialog;
import app.ui.ParkingZonesTask;
import app.ui.PaymentTask;
import app.ui.PlateSelectDialog;
import app.ui.RefreshDialog;
import app.ui.ResponseStatus;
import app.ui.SolarUtils;
import app.ui.TimeUtils;
import app.ui.TopUpDialog;

/**
 * Kept across configuration changes by setRetainInstance in onCreate, so every field below,
 * including the root view, the loaded zones and the selection, outlives an activity rebuild. The
 * listener interfaces it implements are the callbacks of the dialogs and tasks it opens with this
 * as listener.
 */
public class FragmentParking extends Fragment implements ParkingPaymentDialog.PaymentListener, TopUpDialog.Listener, DialogCallbacks.DialogListener<ParkingZonesResponse>, RefreshDialog.RefreshListener, PlateSelectDialog.PlateListener, OnMapReadyCallback {

    private static final String TAG = FragmentParking.class.getSimpleName();
    /**
     * Static, so shared by every instance of this fragment. Set when a map tap or onPlateZoneSet
     * selects a zone, and cleared on an empty map tap and in onResume.
     */
    private static Boolean locationClicked = false;
    /**
     * Static. Set when a payment dialog is opened from onPayClick and cleared when the top-up
     * dialog is confirmed or cancelled and on every resume; while it is set, map taps are ignored.
     */
    private static Boolean parkingClicked = false;

    private MapView mapView;

    /**
     * Set in onMapReady and null before it; loadParkingZones and centerMap draw and move on it.
     */
    private GoogleMap map;
    private ClusterManager<MyClusterItem> mClusterManager;

    private AppApplication globalState;

    /**
     * Makes the location prompt in onViewCreated appear at most once per fragment instance;
     * because the instance is retained, that holds across rotations too.
     */
    private boolean locationPrompt = false;

    /**
     * Each manager holds its own task field, so starting a payment does not overwrite the zones
     * task that onPause checks and cancels.
     */
    private AsyncTaskManager asyncTaskManagerZones;
    private AsyncTaskManager asyncTaskManagerPayment;
    /**
     * Bound to onPaymentResponse in onViewCreated and handed to every PaymentTask.
     */
    private DialogCallbacks.DialogListener<ParkingPaymentSSResponse> handler;

    /**
     * Zones in server order. loadParkingZones gives each a position equal to its label index,
     * starting at 1, because label 0 is the '/' placeholder; the zone picker value is position +
     * 1.
     */
    private ArrayList<ParkingZone> parkingZones = new ArrayList<>();
    private boolean loaded = false;

    private NumberPicker numberPickerZones;
    private NumberPicker numberPickerTimeHour;
    private NumberPicker numberPickerTimeMin;
    /**
     * Parking length in minutes, recomputed by setParkingButtonPrice.
     */
    private int zoneDuration = 1;
    /**
     * Price in whole currency units: the selected zone's price field divided by 100, times the
     * chosen hours.
     */
    private double zonePrice = 1;

    private ImageView ivLeftArrowTimeHour;
    private ImageView ivRightArrowTimeHour;
    private ImageView ivLeftArrowTimeMin;
    private ImageView ivRightArrowTimeMin;

    private ImageView leftArrowChooseZone;
    private ImageView rightArrowChooseZone;

    /**
     * Zone currently highlighted, or null when nothing is selected; only selectPolygon and
     * deselectPolygon assign it.
     */
    private ParkingZone selectedZone;
    private Button buttonPark;
    private Button buttonActive;

    // plates
    private String selectedPlate;
    /**
     * number and city hold the two halves of a split plate; imageViewIcon is visible only when the
     * plate is split.
     */
    private TextView number;
    private TextView city;
    private ImageView imageViewIcon;
    private RelativeLayout plateImage;

    /**
     * Created on the first failed zone load and reused after that, so at most one retry dialog
     * exists.
     */
    private RefreshDialog dialogNoConnection = null;

    /**
     * Root view, kept in a field so a later onCreateView can find the previous one.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location tracking lives on the application object and is shared with the rest of the
        // app, so the tracker is created lazily if nothing has made it yet.
        globalState = (AppApplication) getActivity().getApplication();
        asyncTaskManagerZones = new AsyncTaskManager(getActivity(), "Nalaganje", true, false);
        asyncTaskManagerPayment = new AsyncTaskManager(getActivity(), "Nalaganje", true, false);

        if (globalState.locationTracker == null) {
            globalState.locationTracker = new LocationTracker(globalState);
        }
        globalState.locationTracker.startLocationUpdates();
        // Keeps this instance and its fields across configuration changes. onCreate then runs only
        // once, which is why onCreateView restarts location updates as well.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained instance may still hold the previous root view; it is detached from its old
        // parent before a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            // attachToRoot is false; the fragment manager adds the returned view to container
            // itself.
            view = inflater.inflate(R.layout.fragment_parking, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        buttonPark = view.findViewById(R.id.buttonPayParking);
        buttonActive = view.findViewById(R.id.buttonActiveParking);
        plateImage = view.findViewById(R.id.plateImageLayout);
        numberPickerZones = view.findViewById(R.id.numberPicekrZones);
        numberPickerTimeHour = view.findViewById(R.id.numberPickerTimeHour);
        numberPickerTimeMin = view.findViewById(R.id.numberPickerTimeMin);
        number = view.findViewById(R.id.tvLicensePlateNumber);
        city = view.findViewById(R.id.tvLicensePlateCity);
        imageViewIcon = view.findViewById(R.id.ivLogo);
        mapView = view.findViewById(R.id.parkingMapView);
        leftArrowChooseZone = view.findViewById(R.id.leftArrowChooseZone);
        ivLeftArrowTimeHour = view.findViewById(R.id.ivLeftArrowTimeHour);
        ivRightArrowTimeHour = view.findViewById(R.id.ivRightArrowTimeHour);
        ivLeftArrowTimeMin = view.findViewById(R.id.ivLeftArrowTimeMin);
        ivRightArrowTimeMin = view.findViewById(R.id.ivRightArrowTimeMin);
        rightArrowChooseZone = view.findViewById(R.id.rightArrowChooseZone);

        // onDestroyView stopped the updates; a retained instance gets no new onCreate to restart them.
        if (globalState.locationTracker == null) {
            globalState.locationTracker = new LocationTracker(globalState);
        }
        globalState.locationTracker.startLocationUpdates();
        return view;

    }

    private void sendAnalyticsData() {
        if (getActivity() != null) {
            getActivity().getApplication();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Zones are requested as soon as the map exists, because loadParkingZones draws its
        // polygons onto map.
        this.map = googleMap;

        getParkingZones();

        mClusterManager = new ClusterManager<>(getActivity(), map);
        mClusterManager.setRenderer(new DefaultClusterRenderer<>(getActivity(), map, mClusterManager));

        // The cluster manager receives marker and info-window clicks from the map.
        map.setOnInfoWindowClickListener(mClusterManager);
        map.setOnMarkerClickListener(mClusterManager);

        map.getUiSettings().setRotateGesturesEnabled(false);
        // setMyLocationEnabled throws a SecurityException without location permission, so the
        // my-location layer is turned on only when fine location is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        map.setPadding(5, 5, 5, 5);
        // The camera is moved only after the map reports that it has finished loading.
        map.setOnMapLoadedCallback(this::centerMap);
        map.setOnMapClickListener(this::onMapClick);
    }

    private void centerMap() {
        // Fixed starting view at zoom level 13; loading zones does not move the camera afterwards.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(46.051741, 14.506356), 13));
    }

    private void onMapClick(LatLng latLng) {
        // While a payment dialog is open (parkingClicked), taps do not change the selection.
        if (parkingClicked) {
            return;
        }
        if (parkingZones != null) {
            for (ParkingZone parkingZone : parkingZones) {
                // The first zone whose polygon contains the tap wins, so of two overlapping zones
                // the later one in the list is never chosen by a tap.
                if (SolarUtils.containsLocation(latLng, parkingZone.points)) {
                    if (selectedZone != null) {
                        deselectPolygon(selectedZone);
                    }
                    selectPolygon(parkingZone);
                    locationClicked = true;
                    return;
                }
            }
            // A tap outside every zone clears the selection and puts the pickers back on their
            // first entries: zone '/', 1h and 0min, with both duration pickers locked.
            if (selectedZone != null) {
                numberPickerTimeHour.setValue(numberPickerTimeHour.getMinValue());
                numberPickerTimeMin.setValue(numberPickerTimeMin.getMinValue());

                numberPickerTimeHour.setEnabled(false);
                numberPickerTimeMin.setEnabled(false);
                numberPickerZones.setValue(numberPickerZones.getMinValue());

                deselectPolygon(selectedZone);

                locationClicked = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        sendAnalyticsData();

        if (globalState.prefs == null) {
            globalState.prefs = new ServerConfig(globalState);
        }
        // The prefs' Gson is rebuilt on every resume with a fixed date pattern that has no time
        // zone.
        globalState.prefs.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        // Restores the plate chosen earlier. The default of -1, used when nothing is stored, lets
        // onPlateSelect fall back to the only plate or show a prompt.
        onPlateSelect(globalState.prefs.prefs.getInt("SELECTED_PLATE ", -1));

        if (globalState.prefs == null) {
            globalState.prefs = new ServerConfig(globalState);
        }
        Parkings parkings = globalState.prefs.getParkings();
        // A missing stored list is treated as empty.
        List<ActiveParking> activeParkings = parkings.parkings == null ? new ArrayList<>() : parkings.parkings;
        Calendar now = Calendar.getInstance();
        // Drops parkings whose expiry is already past. After a removal i is stepped back because
        // the next element has shifted into slot i; for example, expiries [past, past, future]
        // leave one entry rather than skipping the second one.
        for (int i = 0; i < activeParkings.size(); i++) {
            if (activeParkings.get(i).date.before(now)) {
                activeParkings.remove(i);
                i--;
            }
        }

        if (globalState.prefs == null) {
            globalState.prefs = new ServerConfig(globalState);
        }
        // The pruned list is written back before the active-parkings button reads it.
        globalState.prefs.setParkings(new Parkings(activeParkings));
        setActiveButtonEnableStatus();
        // Both flags are reset on every resume, so a payment dialog left open through a pause no
        // longer blocks map taps.
        parkingClicked = false;
        locationClicked = false;

        if (globalState.prefs == null) {
            globalState.prefs = new ServerConfig(globalState);
        }
        // Without NFC permission the activity's balance text is shown while this screen is
        // visible; onPause hides it again.
        if (!globalState.prefs.isNfcPermissionGranted()) {
            ((MainActivity) getActivity()).balanceText.setVisibility(View.VISIBLE);
        }

        if (selectedZone != null) {
            selectPolygon(selectedZone);
        }
        // A zone request cancelled by onPause is sent again.
        if (zonesCancelled) {
            zonesCancelled = false;
            getParkingZones();
        }
    }

    /**
     * Set by onPause when it cancels an unfinished zone load; onResume reads it and clears it.
     */
    private boolean zonesCancelled;

    /**
     * Makes parkingZone the selection, and the pay button, the duration pickers, the polygon fill
     * and the price all follow it. It returns at once when this zone, compared by id, is already
     * selected; callers deselect the previous zone first.
     */
    private void selectPolygon(ParkingZone parkingZone) {
        if (this.selectedZone != null && this.selectedZone.id == parkingZone.id) {
            return;
        }
        this.zoneDuration = 1;
        // Paying also needs a plate; without one the button is left as it was.
        if (this.selectedPlate != null) {
            this.buttonPark.setEnabled(true);
        }
        // The hour picker's top value becomes the zone's time limit; for example, a timelimit of 3
        // gives 1h, 2h and 3h.
        fillParkingZoneNumberPickerTimeHour(parkingZone.timelimit);
        this.numberPickerTimeHour.setEnabled(true);
        this.numberPickerTimeMin.setEnabled(true);
        // The picker value is position + 1 because value 1 is the '/' placeholder. setValue does
        // not fire onZonesChanged, so this does not call back into the selection logic.
        this.numberPickerZones.setValue(parkingZone.position + 1);
        this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getMinValue());
        this.numberPickerTimeHour.setValue(this.numberPickerTimeHour.getMinValue());
        if (parkingZone.polygon != null)
            parkingZone.polygon.setFillColor(Color.argb(100, 0, 0, 0));
        parkingZone.selected = true;
        this.selectedZone = parkingZone;
        // Runs after selectedZone is set, because the price is computed only while a zone is
        // selected; it also replaces the zoneDuration of 1 set above.
        setParkingButtonPrice();
    }


    /**
     * Values from 1 to size map to labels by index, so the first label, '/', is shown at value 1.
     */
    private void fillParkingZoneNumberPickerZones(ArrayList<String> arrayList) {
        this.numberPickerZones.setMinValue(1);
        this.numberPickerZones.setMaxValue(arrayList.size());

        this.numberPickerZones.setDisplayedValues(arrayList.toArray(new String[arrayList.size()]));
    }

    private void fillParkingZoneNumberPickerTimeHour(int i) {
        // The old labels were sized for the previous limit. They are cleared before the range
        // changes so that the new range and the new labels are put in together.
        this.numberPickerTimeHour.setDisplayedValues(null);

        this.numberPickerTimeHour.setMinValue(1);
        this.numberPickerTimeHour.setMaxValue(i);

        // Labels run from '1h' to i followed by 'h', one for each value from 1 to i.
        this.numberPickerTimeHour.setDisplayedValues(setIntervalHour(i).toArray(new String[i]));
        this.numberPickerTimeHour.setValue(this.numberPickerTimeHour.getMinValue());
    }

    private void fillParkingZoneNumberPickerTimeMin() {
        // Six values labelled '0min' to '50min'; value v stands for (v - 1) * 10 minutes.
        this.numberPickerTimeMin.setMinValue(1);
        this.numberPickerTimeMin.setMaxValue(6);

        this.numberPickerTimeMin.setDisplayedValues(setIntervalMin().toArray(new String[6]));
        this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getMinValue());
    }

    /**
     * Builds '1h', '2h' and so on up to i hours; the list is empty when i is 0 or less.
     */
    private ArrayList<String> setIntervalHour(int i) {

        ArrayList<String> arrayList = new ArrayList<>();

        for (int i2 = 0; i2 < i; i2++) {
            arrayList.add(new StringBuilder().append(i2 + 1).append("h").toString());
        }

        return arrayList;
    }

    /**
     * Labels for the minute picker in 10-minute steps, from '0min' to '50min'.
     */
    private ArrayList<String> setIntervalMin() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(0, "0min");
        for (int i = 1; i < 6; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(i * 10).append("min");
            arrayList.add(sb.toString());
        }
        return arrayList;
    }

    /**
     * Restores a zone's fill and clears its selected flag. Only when parkingZone is the current
     * selection (same id) are the pay button and selectedZone reset. When nothing is selected the
     * call does nothing at all.
     */
    private void deselectPolygon(ParkingZone parkingZone) {
        if (this.selectedZone != null) {
            if (this.selectedZone.id == parkingZone.id) {
                this.buttonPark.setEnabled(false);

                // Back to the label without a price.
                this.buttonPark.setText("Parkiraj");
                this.selectedZone = null;
            }
            if (parkingZone.polygon != null)
                parkingZone.polygon.setFillColor(parkingZone.getZoneColor());
            parkingZone.selected = false;
        }
    }

    /**
     * Turns the pickers into a price and a duration and shows the price on the pay button; it does
     * nothing without a selected zone. Example: hour value 2, minute value 4 (30min) and zone
     * price 120 give 2 + 3 * 10 / 60 = 2.5 hours, 2.5 * 1.20 = 3.00, and a duration of 120 + 30 =
     * 150 minutes.
     */
    private void setParkingButtonPrice() {

        if (this.selectedZone != null) {
            // the minute picker counts in 10-minute steps starting at 0
            this.zonePrice = ((double) this.numberPickerTimeHour.getValue()) + ((((double) (this.numberPickerTimeMin.getValue() - 1)) * 10.0d) / 60.0d);

            // The zone's price field is divided by 100, so it is kept in hundredths per hour.
            this.zonePrice *= ((double) this.selectedZone.price) / 100.0d;
            this.zoneDuration = this.numberPickerTimeHour.getValue() * 60;

            this.zoneDuration += ((this.numberPickerTimeMin.getValue() - 1) * 10);
            Button button = this.buttonPark;
            StringBuilder sb = new StringBuilder();

            // %.2f formats in the default locale, so the decimal separator may be a comma.
            sb.append("Parkiraj (").append(String.format("%.2f", Double.valueOf(this.zonePrice)));

            sb.append("\u20ac)");

            button.setText(sb.toString());

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paying stays disabled until both a zone and a plate are set.
        this.buttonPark.setEnabled(false);
        this.handler = this::onPaymentResponse;

        try {
            // MapView needs the fragment's lifecycle calls passed to it by hand; onResume,
            // onPause, onDestroyView and onLowMemory forward the rest. getMapAsync later leads to
            // onMapReady, and any failure here is only logged.
            this.mapView.onCreate(savedInstanceState);
            MapsInitializer.initialize(getActivity());

            this.mapView.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fillParkingZoneNumberPickerTimeMin();
        // Before any zone is chosen, the hour picker allows up to 4 hours.
        fillParkingZoneNumberPickerTimeHour(4);
        // Scrolling fires these listeners. The arrow buttons call setValue, which does not fire
        // them, so each arrow handler does its own follow-up.
        this.numberPickerTimeHour.setOnValueChangedListener(this::onHourChanged);
        this.numberPickerTimeMin.setOnValueChangedListener(this::onMinChanged);
        this.leftArrowChooseZone.setOnClickListener(this::onZonePrevClick);
        this.rightArrowChooseZone.setOnClickListener(this::onZoneNextClick);
        this.numberPickerZones.setOnValueChangedListener(this::onZonesChanged);
        this.ivLeftArrowTimeHour.setOnClickListener(this::decrementHour);
        this.ivRightArrowTimeHour.setOnClickListener(this::incrementHour);
        this.ivLeftArrowTimeMin.setOnClickListener(this::decrementMin);
        this.ivRightArrowTimeMin.setOnClickListener(this::incrementMin);
        this.asyncTaskManagerZones = new AsyncTaskManager(getActivity(), "Nalaganje", false, false);

        // A retained instance keeps selectedZone across view rebuilds, so the new zone picker is
        // pointed back at it.
        if (selectedZone != null) {
            numberPickerZones.setValue(selectedZone.position + 1);
        }

        buttonPark.setOnClickListener(this::onPayClick);
        buttonActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DismissibleDialog(getActivity()).show();
            }
        });


        if (globalState.locationTracker == null) {
            globalState.locationTracker = new LocationTracker(globalState);
        }

        // Shown when the tracker reports that no location can be obtained, and at most once, as
        // guarded by locationPrompt.
        if (!globalState.locationTracker.canGetLocation() && !this.locationPrompt) {
            new LocationPromptDialog(getActivity()).show();
            this.locationPrompt = true;
        }
        this.plateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plate dialog reports its choice back through onPlateSelect.
                new PlateSelectDialog(getActivity(), globalState, FragmentParking.this).show();
            }
        });
    }

    /**
     * Handles a PaymentTask result. Every status shows its message; on OK the NFC value is written
     * when permitted, the balance is refreshed, an ActiveParking with its expiry is stored and a
     * notification is set up. A NullPointerException anywhere, for example from a null response,
     * shows a connection error instead.
     */
    private void onPaymentResponse(ParkingPaymentSSResponse response, String taskName) {
        try {
            AppUtils.showSnackbar(getActivity(), getResources().getString(ResponseStatus.fromCode(response.status).messageRes));
            if (ResponseStatus.fromCode(response.status) == ResponseStatus.OK) {
                if (globalState.prefs == null) {
                    globalState.prefs = new ServerConfig(globalState);
                }
                if (globalState.prefs.isNfcPermissionGranted()) {
                    if (globalState.nfcSettings == null) {
                        globalState.nfcSettings = new NFCSettings(globalState);
                    }
                    // With NFC permission, the response's ss string, passed through
                    // AppUtils.hexToBytes, is handed to nfcSettings.ss.
                    globalState.nfcSettings.ss(AppUtils.hexToBytes(response.ss));
                }
                ((MainActivity) getActivity()).refreshBalance();
                Calendar instance = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

                try {
                    // The expiry is read from the server's validity text, in day.month.year order.
                    instance.setTime(simpleDateFormat.parse(response.validity));
                } catch (ParseException e) {
                    e.printStackTrace();
                    instance.getTime();

                    // If validity cannot be parsed, the expiry becomes now plus response.time /
                    // 60, rounded, as hours (Calendar field 10 is HOUR). For example, a time of 90
                    // gives 1.5, which rounds to 2 hours.
                    instance.set(10, instance.get(10) + Math.round(((float) response.time) / 60.0f));
                }

                if (globalState.prefs == null) {
                    globalState.prefs = new ServerConfig(globalState);
                }
                Parkings parkings = globalState.prefs.getParkings();
                List<ActiveParking> arrayList = parkings.parkings == null ? new ArrayList<>() : parkings.parkings;

                String zoneName = selectedZone.name;
                // response.amount is in hundredths; for example, 250 becomes 2.5.
                double amount = ((float) response.amount) / 100.0f;
                int time = response.time;

                if (globalState.locationTracker == null) {
                    globalState.locationTracker = new LocationTracker(globalState);
                }
                // Without a last known location, the parking is stored at fixed fallback
                // coordinates.
                double latitude = globalState.locationTracker.lastLocation != null ? globalState.locationTracker.lastLocation.getLatitude() : 46.051442;

                if (globalState.locationTracker == null) {
                    globalState.locationTracker = new LocationTracker(globalState);
                }
                double longitude = globalState.locationTracker.lastLocation != null ? globalState.locationTracker.lastLocation.getLongitude() : 14.506206;

                ActiveParking activeParking = new ActiveParking(zoneName, amount, time, new LatLng(latitude, longitude), instance, selectedPlate);

                // The new entry is appended and the whole list is written back.
                arrayList.add(activeParking);

                if (globalState.prefs == null) {
                    globalState.prefs = new ServerConfig(globalState);
                }
                globalState.prefs.setParkings(new Parkings(arrayList));

                setActiveButtonEnableStatus();

                // The service connection is created and bound only once per application; later
                // payments reuse globalState.serviceBinder.
                if (globalState.serviceBinder == null) {
                    globalState.serviceBinder = new BoundServiceConnection(globalState);
                    globalState.serviceBinder.context.bindService(new Intent(globalState.serviceBinder.context, LocalService.class), globalState.serviceBinder.connection, Context.BIND_AUTO_CREATE);
                }
                String text = new StringBuilder().append(TimeUtils.formatDuration(response.time)).append(" , ").append(selectedZone.name).append(", ").append(selectedPlate).toString();
                // The notification is built against the expiry held in instance, with the
                // formatted duration, the zone and the plate as its text.
                new NotificationRunnable(globalState.serviceBinder.service, instance, text, "Parkiranje pote\u010de \u010dez 15 min!").run();
            }
        } catch (NullPointerException e2) {
            AppUtils.showSnackbar(getActivity(), "Povezava do stre\u017enika ni uspela, preverite povezavo!");
            e2.printStackTrace();
        }
        ((MainActivity) getActivity()).refreshBalance();
    }


    /**
     * At the hour picker's maximum the minutes are forced to 0min and locked, so the zone's limit
     * is never exceeded; for example, a limit of 4 and '4h' give exactly 240 minutes.
     */
    private void onHourChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        if (newVal == numberPicker.getMaxValue()) {
            numberPickerTimeMin.setValue(numberPickerTimeMin.getMinValue());
            numberPickerTimeMin.setEnabled(false);
        } else {
            numberPickerTimeMin.setEnabled(true);
        }
        setParkingButtonPrice();
    }

    private void onMinChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        setParkingButtonPrice();
    }

    /**
     * Steps the zone picker back one entry. setValue keeps the value inside the picker's range and
     * does not fire onZonesChanged, so the selection is updated here: landing on '/' clears the
     * zone and resets the duration pickers, and any other entry selects the zone whose position
     * matches.
     */
    private void onZonePrevClick(View view) {
        this.numberPickerZones.setValue(this.numberPickerZones.getValue() - 1);

        // value - 1 is the zone position; position 0 is the '/' placeholder.
        if (this.numberPickerZones.getValue() - 1 == 0) {
            if (this.selectedZone != null) {
                deselectPolygon(this.selectedZone);
                this.numberPickerTimeMin.setEnabled(false);

                this.numberPickerTimeHour.setEnabled(false);
                this.numberPickerTimeHour.setValue(this.numberPickerTimeHour.getMinValue());

                this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getMinValue());

                this.numberPickerZones.setValue(this.numberPickerZones.getMinValue());
            }
        } else if (this.parkingZones != null && this.parkingZones.size() > 0) {
            for (ParkingZone parkingZone : this.parkingZones) {
                if (parkingZone.position == this.numberPickerZones.getValue() - 1) {
                    if (this.selectedZone != null) {
                        deselectPolygon(this.selectedZone);
                    }
                    selectPolygon(parkingZone);
                    return;
                }
            }
        }
    }

    /**
     * Mirror of onZonePrevClick that steps forward one entry and applies the same rules for the
     * placeholder and for zone positions.
     */
    private void onZoneNextClick(View view) {
        this.numberPickerZones.setValue(this.numberPickerZones.getValue() + 1);

        if (this.numberPickerZones.getValue() - 1 == 0) {
            if (this.selectedZone != null) {
                deselectPolygon(this.selectedZone);
                this.numberPickerTimeMin.setEnabled(false);

                this.numberPickerTimeHour.setEnabled(false);
                this.numberPickerTimeHour.setValue(this.numberPickerTimeHour.getMinValue());

                this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getMinValue());
                this.numberPickerZones.setValue(this.numberPickerZones.getMinValue());
            }
            return;
        }

        if (this.parkingZones != null && this.parkingZones.size() > 0) {
            for (ParkingZone parkingZone : this.parkingZones) {
                if (parkingZone.position == this.numberPickerZones.getValue() - 1) {
                    if (this.selectedZone != null) {
                        deselectPolygon(this.selectedZone);
                    }
                    selectPolygon(parkingZone);
                    return;
                }
            }
        }
    }

    /**
     * Handles scrolling the zone picker. Value 1 ('/') clears any selection and resets the
     * duration pickers, and any other value selects the zone at position value - 1. Unlike the
     * arrow handlers, it leaves the zone picker's own value alone.
     */
    private void onZonesChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        int position = newVal - 1;
        if (position == 0) {
            if (this.selectedZone == null) {
                return;
            }
            deselectPolygon(this.selectedZone);
            this.numberPickerTimeMin.setEnabled(false);
            this.numberPickerTimeHour.setEnabled(false);
            this.numberPickerTimeHour.setValue(this.numberPickerTimeHour.getMinValue());
            this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getMinValue());
            return;
        }
        if (this.parkingZones != null && this.parkingZones.size() > 0) {
            for (ParkingZone parkingZone : this.parkingZones) {
                if (parkingZone.position == position) {
                    if (this.selectedZone != null) {
                        deselectPolygon(this.selectedZone);
                    }
                    selectPolygon(parkingZone);
                    return;
                }
            }
        }
    }

    /**
     * The arrow buttons set the hour picker directly, and setValue does not fire onHourChanged, so
     * the price and the minute lock are refreshed here.
     */
    private void decrementHour(View view) {
        this.numberPickerTimeHour.setValue(this.numberPickerTimeHour.getValue() - 1);
        setParkingButtonPrice();
        setEnableStatusNumberPickerMin();
    }

    private void incrementHour(View view) {
        this.numberPickerTimeHour.setValue(this.numberPickerTimeHour.getValue() + 1);
        setEnableStatusNumberPickerMin();
        setParkingButtonPrice();
    }

    /**
     * Minute arrows; setValue keeps the value between 0min and 50min.
     */
    private void decrementMin(View view) {
        this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getValue() - 1);
        setParkingButtonPrice();
    }

    private void incrementMin(View view) {
        this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getValue() + 1);
        setParkingButtonPrice();
    }

    /**
     * With NFC permission, the stored balance must cover the price and a zone must be selected
     * before the payment dialog opens; without the permission the dialog opens straight away.
     * parkingClicked is set so map taps are ignored while the dialog is up.
     */
    private void onPayClick(View view) {
        if (globalState.prefs == null) {
            globalState.prefs = new ServerConfig(globalState);
        }
        if (globalState.prefs.isNfcPermissionGranted()) {
            if (this.globalState.nfcSettings == null) {
                this.globalState.nfcSettings = new NFCSettings(this.globalState);
            }

            // the stored balance and the price compare in cents
            if (Integer.parseInt(this.globalState.nfcSettings.getValue()) < this.zonePrice * 100.0d) {
                // For example, a balance of '250' against a price of 3.00 (300) shows the
                // not-enough message and no dialog.
                AppUtils.showSnackbarFromResource(getActivity(), R.string.money_not_enough_nfc);
                return;
            }
            if (this.selectedZone != null) {
                parkingClicked = true;
                new ParkingPaymentDialog(getActivity(), this, this.zonePrice, this.zoneDuration, this.selectedZone.name).show();
                return;
            }
            AppUtils.showSnackbarFromResource(getActivity(), R.string.please_select_parking_zone);
            return;
        }
        parkingClicked = true;

        new ParkingPaymentDialog(getActivity(), this, this.zonePrice, this.zoneDuration, this.selectedZone.name).show();
    }

    /**
     * The same rule as onHourChanged, for the arrow buttons: the maximum hour locks the minutes at
     * 0min.
     */
    private void setEnableStatusNumberPickerMin() {
        if (this.numberPickerTimeHour.getValue() == this.numberPickerTimeHour.getMaxValue()) {
            this.numberPickerTimeMin.setValue(this.numberPickerTimeMin.getMinValue());
            this.numberPickerTimeMin.setEnabled(false);
        } else {
            this.numberPickerTimeMin.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mapView != null) {
            this.mapView.onPause();
        }
        // A zone load that is still running is cancelled and flagged, so that onResume starts it
        // again.
        if (this.asyncTaskManagerZones.isRunning()) {
            this.asyncTaskManagerZones.task.cancel(true);
            zonesCancelled = true;
        }
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }
        // Undoes the change to the balance text made in onResume.
        if (!this.globalState.prefs.isNfcPermissionGranted()) {
            ((MainActivity) getActivity()).balanceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView goes with the view; the next onCreateView inflates a new one.
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        if (this.globalState.locationTracker == null) {
            this.globalState.locationTracker = new LocationTracker(this.globalState);
        }

        // This pairs with startLocationUpdates in onCreate.
        // It also pairs with the one in onCreateView.
        this.globalState.locationTracker.stopLocationUpdates();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // MapView needs low-memory events forwarded by hand.
        if (this.mapView != null) {
            this.mapView.onLowMemory();
        }
    }

    /**
     * Selects the zone at list index i of parkingZones, which is 0-based, unlike picker positions;
     * i equal to the list size is ignored. The loop picks the first zone with the same id as that
     * entry. An index out of range on a non-empty list ends in the catch and changes nothing,
     * while an empty list deselects the current zone instead.
     */
    public void onPlateZoneSet(int i) {
        if (i == this.parkingZones.size()) {
            return;
        }
        try {
            for (ParkingZone parkingZone : this.parkingZones) {
                if (parkingZone.id == this.parkingZones.get(i).id) {
                    if (this.selectedZone != null) {
                        deselectPolygon(this.selectedZone);
                    }
                    selectPolygon(parkingZone);
                    locationClicked = true;
                    return;
                }
            }
            if (this.selectedZone != null) {
                deselectPolygon(this.selectedZone);
            }
            locationClicked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDialogTopUpConfirm(double topUp) {
        if (globalState.prefs == null) {
            globalState.prefs = new ServerConfig(globalState);
        }
        int paymentType = globalState.prefs.isNfcPermissionGranted() ? 0 : 1;

        String token = globalState.getToken();
        String plate = selectedPlate.replace("-", "").replace(" ", "");
        String zoneName = selectedZone.name;
        long timestamp = System.currentTimeMillis() / 1000L;
        if (globalState.nfcSettings == null) {
            globalState.nfcSettings = new NFCSettings(globalState);
        }
        // The ssr value from nfcSettings is sent as a hex string made by AppUtils.bytesToHex.
        String ssr = AppUtils.bytesToHex(globalState.nfcSettings.ssr());
        this.asyncTaskManagerPayment.task = new PaymentTask(getActivity(), new ParkingPaymentSSRequest(token, paymentType, zoneDuration, plate, zoneName, timestamp, ssr), handler);
        this.asyncTaskManagerPayment.task.setTaskManager(this.asyncTaskManagerPayment);
        this.asyncTaskManagerPayment.task.execute(this.asyncTaskManagerPayment.task.params);

        // Map taps are allowed again as soon as the request has been sent.
        parkingClicked = false;
    }

    @Override
    public void onDialogTopUpCancel() {
        // Cancelling also allows map taps again.
        parkingClicked = false;
    }

    @Override
    public void onDialogOK(boolean confirmed) {
        // Confirming leads on to the top-up dialog, which reports back through this fragment's
        // TopUpDialog.Listener methods.
        new TopUpDialog(getActivity(), this).show();
    }

    /**
     * Draws the loaded zones and fills the zone picker. The map is cleared and every polygon is
     * drawn afresh, and each zone's position is its label index, so the zone at list index n gets
     * position n + 1. Zones whose points are empty are listed in the picker but not drawn.
     */
    private void loadParkingZones() {
        this.map.clear();
        ArrayList<String> arrayList = new ArrayList<>();
        // entry 0 stands for "no zone selected"
        arrayList.add(0, "/");

        try {
            for (ParkingZone parkingZone : this.parkingZones) {
                arrayList.add(parkingZone.name);
                // Points must be parsed before they are drawn here and before containsLocation
                // uses them below.
                parkingZone.parsePoints();
                parkingZone.position = arrayList.size() - 1;
                if (!parkingZone.points.isEmpty()) {
                    parkingZone.polygon = this.map.addPolygon(new PolygonOptions().addAll(parkingZone.points).strokeColor(ViewCompat.MEASURED_STATE_MASK).strokeWidth(5.0f).fillColor(parkingZone.getZoneColor()));
                }
            }

            fillParkingZoneNumberPickerZones(arrayList);
            loaded = true;

            if (globalState.locationTracker == null) {
                globalState.locationTracker = new LocationTracker(globalState);
            }
            // Without GPS, no zone is picked automatically.
            if (!globalState.locationTracker.isGpsEnabled()) {
                return;
            }

            if (globalState.locationTracker == null) {
                globalState.locationTracker = new LocationTracker(globalState);
            }
            double latitude = globalState.locationTracker.lastLocation != null ? globalState.locationTracker.lastLocation.getLatitude() : 46.051442;

            if (globalState.locationTracker == null) {
                globalState.locationTracker = new LocationTracker(globalState);
            }
            double longitude = globalState.locationTracker.lastLocation != null ? globalState.locationTracker.lastLocation.getLongitude() : 14.506206;

            LatLng latLng = new LatLng(latitude, longitude);

            // With GPS on, the first zone that contains the last known location, or the fallback
            // point when there is none, is selected.
            for (ParkingZone parkingZone : parkingZones) {
                if (SolarUtils.containsLocation(latLng, parkingZone.points)) {
                    selectPolygon(parkingZone);
                    return;
                }
            }
        } catch (Exception e) {
            // A failure part way through is only logged; the zones handled before it stay drawn.
            e.printStackTrace();
        }
    }

    private void setActiveButtonEnableStatus() {
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }
        // The button is enabled exactly when the stored list of active parkings is non-empty.
        Parkings parkings = this.globalState.prefs.getParkings();
        List<ActiveParking> activeParkings = parkings.parkings == null ? new ArrayList<>() : parkings.parkings;

        if (activeParkings.size() > 0) {
            this.buttonActive.setEnabled(true);
        } else {
            this.buttonActive.setEnabled(false);
        }
    }

    @Override
    public void onNetworkTaskComplete(ParkingZonesResponse parkingZonesResponse, String taskName) {
        try {
            if (ResponseStatus.fromCode(parkingZonesResponse.status) == ResponseStatus.OK) {
                if (parkingZonesResponse.zones == null) {
                    this.parkingZones = new ArrayList<>();
                } else {
                    this.parkingZones = parkingZonesResponse.zones;
                }
                loadParkingZones();
            } else {
                noData();
            }
        } catch (NullPointerException e) {
            noData();
            e.printStackTrace();
        }
    }

    private void noData() {
        // One RefreshDialog is reused and shown only when it is not already on screen, so repeated
        // failures do not stack dialogs.
        if (this.dialogNoConnection == null) {
            this.dialogNoConnection = new RefreshDialog(getActivity(), this);
        }
        if (!this.dialogNoConnection.isShowing()) {
            this.dialogNoConnection.show();
        }
    }

    /**
     * Sends the zones request, which carries only the token; the answer comes back to
     * onNetworkTaskComplete. Each call replaces the manager's task, and that task is the one
     * onPause cancels.
     */
    private void getParkingZones() {
        if (this.asyncTaskManagerZones != null) {
            this.asyncTaskManagerZones.task = new ParkingZonesTask(getActivity(), new ParkingZonesRequest(this.globalState.getToken()), this);
            this.asyncTaskManagerZones.task.setTaskManager(this.asyncTaskManagerZones);
            this.asyncTaskManagerZones.task.execute(this.asyncTaskManagerZones.task.params);
        }
    }

    @Override
    public void onDialogRefresh() {
        // Retry from the no-connection dialog: it is closed and the zones are requested again.
        this.dialogNoConnection.dismiss();
        getParkingZones();
    }

    @Override
    public void onDialogBack() {
        // Leaving from the no-connection dialog acts as a back press on the activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onPlateSelect(int i) {
        if (i >= 0) {
            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }
            if (i < this.globalState.prefs.getRegisters().registers.size()) {
                selectPlate(i);
                return;
            }
        }
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }

        if (this.globalState.prefs.getRegisters().registers.size() == 1) {
            selectPlate(0);
            return;
        }
        if (i == -1) {
            if (this.globalState.prefs == null) {
                this.globalState.prefs = new ServerConfig(this.globalState);
            }
            if (this.globalState.prefs.getRegisters().registers.size() > 1) {
                this.number.setVisibility(View.GONE);
                this.imageViewIcon.setVisibility(View.GONE);
                this.city.setText(getResources().getText(R.string.no_car_select));
                // Clearing the plate also disables paying.
                this.selectedPlate = null;
                this.buttonPark.setEnabled(false);
                return;
            }
        }
        this.number.setVisibility(View.GONE);
        this.imageViewIcon.setVisibility(View.GONE);
        this.city.setText(getResources().getText(R.string.no_car_register));
        this.selectedPlate = null;
        this.buttonPark.setEnabled(false);
    }

    /**
     * Shows the plate at position and enables paying when a zone is also chosen. substring(0, 2)
     * needs a plate of at least two characters.
     */
    private void selectPlate(int position) {
        if (this.globalState.prefs == null) {
            this.globalState.prefs = new ServerConfig(this.globalState);
        }
        String plate = this.globalState.prefs.getRegisters().registers.get(position);
        this.selectedPlate = plate;

        String prefix = plate.substring(0, 2);
        // known registration areas are shown split into area and number
        if (prefix.equals("LJ") || prefix.equals("MB") || prefix.equals("MS") || prefix.equals("SG")
                || prefix.equals("CE") || prefix.equals("KK") || prefix.equals("NM") || prefix.equals("KR")
                || prefix.equals("GO") || prefix.equals("PO") || prefix.equals("KP")) {
            // A known prefix is shown split, so 'LJ12345' shows 'LJ' and '12345' with the icon;
            // any other plate is shown whole in the city field.
            this.number.setVisibility(View.VISIBLE);
            this.imageViewIcon.setVisibility(View.VISIBLE);
            this.city.setText(prefix);
            this.number.setText(plate.substring(2));
        } else {
            this.city.setText(plate);
            this.number.setVisibility(View.GONE);
            this.imageViewIcon.setVisibility(View.GONE);
        }
        if (checkIfParkingDataValid()) {
            this.buttonPark.setEnabled(true);
        }
    }

    private boolean checkIfParkingDataValid() {
        // Paying needs both a plate and a zone.
        return this.selectedPlate != null && this.selectedZone != null;
    }
}
