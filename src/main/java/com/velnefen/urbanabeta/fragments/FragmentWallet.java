/*
 * Shows the wallet home screen: four square navigation buttons sized from the screen width, a
 * balance, a device key line, an optional mkl line and an NFC on/off indicator. onCreate caches
 * the application object, onCreateView inflates the layout, and onViewCreated sizes the views,
 * wires the listeners and, when the stored config reports NFC permission granted, asks the system
 * to make NFCService the default card emulation service. onResume runs after onViewCreated, so the
 * view fields it writes are already set; it may restart the app through the splash screen, then
 * refreshes every label. ServerConfig and NFCSettings are created lazily on the shared application
 * object and reused by both paths.
 */
package com.velnefen.urbanabeta.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.AppApplication;
import app.ui.DeviceUtils;
import app.ui.HelpActivity;
import app.ui.MainActivity;
import app.ui.ServerConfig;

import com.velnefen.urbanabeta.R;
import com.velnefen.urbanabeta.activities.ActivitySplashScreen;
import com.velnefen.urbanabeta.nfc.NFCService;
import com.velnefen.urbanabeta.nfc.NFCSettings;

public class FragmentWallet extends Fragment {
    /**
     * Shared application object, set in onCreate; its prefs and nfcSettings are filled in lazily
     * here and read by onViewCreated and onResume.
     */
    private AppApplication globalState;
    /**
     * The three label fields are bound in onViewCreated and written only in onResume.
     */
    private TextView textViewBalance;
    private TextView textViewMainGuid;
    private TextView textViewMainMkl;

    private ImageView imageViewNFC;
    private TextView textViewNFC;
    private ImageView imageViewNFCSettings;

    /**
     * Any failure to launch the system NFC settings screen is swallowed, so tapping the NFC views
     * does nothing on such devices.
     */
    private void startNFCSettings(){
        try {
            startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 0);
        } catch (Exception ignored) {
            // No NFC settings screen on this device
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.globalState = (AppApplication) getActivity().getApplication();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            return inflater.inflate(R.layout.fragment_wallet, container, false);

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Alias for the fragment, because inside the anonymous listeners below `this` is the
        // listener itself.
        FragmentWallet wallet = this;
        Button buttonTickets = view.findViewById(R.id.buttonTickets);
        Button buttonCash = view.findViewById(R.id.buttonCash);
        Button buttonParking = view.findViewById(R.id.buttonParking);
        Button buttonInfo = view.findViewById(R.id.buttonInfo);
        Button buttonFav = view.findViewById(R.id.buttonFav);
        ImageButton imgbuttonSupport = view.findViewById(R.id.imageButtonInfo);
        ImageButton imgbuttonGear = view.findViewById(R.id.imageButtonGear);
        this.textViewBalance = view.findViewById(R.id.textBalanceWallet);
        this.textViewMainGuid = view.findViewById(R.id.textViewMainGuid);
        this.textViewMainMkl = view.findViewById(R.id.textViewMainMkl);
        // The gear button is forced visible here whatever the layout file sets.
        imgbuttonGear.setVisibility(View.VISIBLE);

        int vecSize;
        int margin;

        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Default size of the square belts container, e.g. 1080 px wide gives 1080 / 1.6 = 675 px;
        // the low-density branch overrides it.
        int minSize = (int) ((double) metrics.widthPixels / 1.6D);

        // Low-density screens get smaller buttons and margins
        if (getContext().getResources().getDisplayMetrics().density <= 2.0F) {
            // Example: width 720 px, density 2.0, densityDpi 320 gives buttons 720 / 5 = 144 px,
            // margin 320 / 160 * 5 = 10 px and container 720 / 1.8 = 400 px.
            vecSize = metrics.widthPixels / 5;
            margin = (int) (getContext().getResources().getDisplayMetrics().densityDpi / 160.0F * 5.0F);
            minSize = (int) ((double) metrics.widthPixels / 1.8D);
        } else {
            // Example: width 1080 px, densityDpi 480 gives buttons 1080 / 4 = 270 px and margin
            // 480 / 160 * 10 = 30 px.
            vecSize = metrics.widthPixels / 4;
            margin = (int) (getContext().getResources().getDisplayMetrics().densityDpi / 160.0F * 10.0F);
        }

        RelativeLayout layoutBelts = view.findViewById(R.id.layoutBelts);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(minSize, minSize);
        layoutParams.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.wallet_belts_margin_top), 0, 0);
        // 14 is RelativeLayout.CENTER_HORIZONTAL and -1 is RelativeLayout.TRUE, so the square
        // container is centred horizontally below its top margin.
        layoutParams.addRule(14, -1);
        layoutBelts.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(vecSize, vecSize);
        // 21 is ALIGN_PARENT_END and 10 is ALIGN_PARENT_TOP, putting this button in the top end
        // corner of the container.
        btnParams.addRule(21, -1);
        btnParams.addRule(10, -1);
        btnParams.setMargins(margin, margin, margin, margin);

        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(vecSize, vecSize);
        // 20 is ALIGN_PARENT_START, giving the mirror position in the top start corner.
        startParams.addRule(20, -1);
        startParams.addRule(10, -1);
        startParams.setMargins(margin, margin, margin, margin);

        // Top buttons first, then the lower ones without a bottom margin
        buttonTickets.setLayoutParams(btnParams);
        buttonCash.setLayoutParams(startParams);

        // The lower two get params of their own, aligned to the parent's bottom (12 is
        // ALIGN_PARENT_BOTTOM), so they don't lie on the top two.
        btnParams = new RelativeLayout.LayoutParams(vecSize, vecSize);
        btnParams.addRule(21, -1);
        btnParams.addRule(12, -1);
        startParams = new RelativeLayout.LayoutParams(vecSize, vecSize);
        startParams.addRule(20, -1);
        startParams.addRule(12, -1);
        // The bottom margin is 0 so the lower buttons sit flush with the container's bottom edge.
        startParams.setMargins(margin, margin, margin, 0);
        btnParams.setMargins(margin, margin, margin, 0);

        buttonParking.setLayoutParams(btnParams);
        buttonInfo.setLayoutParams(startParams);

        // The cast assumes the host activity is MainActivity; here it happens outside the try, so
        // a different host throws ClassCastException, while failures inside showFragment are only
        // printed.
        buttonTickets.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MainActivity mainActivity = (MainActivity) wallet.getActivity();
                try {
                    mainActivity.showFragment("TICKETS_FRAGMENT", FragmentTickets.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                MainActivity mainActivity = (MainActivity) wallet.getActivity();
                try {
                    mainActivity.showFragment("INFO_FRAGMENT", FragmentInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        buttonCash.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MainActivity mainActivity = (MainActivity) wallet.getActivity();
                Class fragmentClass;
                try {
                    // The class is looked up at click time; if the lookup throws, the click
                    // returns without navigating.
                    fragmentClass = mainActivity.getServiceFragmentClass(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    mainActivity.showFragment("MONETA_FRAGMENT", fragmentClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        buttonParking.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                try {
                    // Unlike the other listeners, the cast sits inside the try, so a wrong host
                    // type is caught and printed too.
                    MainActivity mainActivity = (MainActivity) wallet.getActivity();
                    mainActivity.showFragment("PARKING_FRAGMENT", FragmentParking.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        imgbuttonSupport.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Help opens as a separate activity rather than as a fragment inside MainActivity.
                Intent intent = (new Intent(wallet.getActivity(), HelpActivity.class));
                wallet.startActivity(intent);
            }
        });
        imgbuttonGear.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MainActivity mainActivity = (MainActivity) wallet.getActivity();
                try {
                    mainActivity.showFragment("GEAR_FRAGMENT", FragmentGear.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        buttonFav.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                MainActivity mainActivity = (MainActivity) wallet.getActivity();
                try {
                    mainActivity.showFragment("FAV_FRAGMENT", FragmentFav.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ImageView imageViewIntro = view.findViewById(R.id.imageIntro);

        // SRC_ATOP tints only the image's opaque pixels, keeping its shape.
        imageViewIntro.setColorFilter(-2500135, PorterDuff.Mode.SRC_ATOP);

        imageViewNFC        = (ImageView) view.findViewById(R.id.imageNFC);
        textViewNFC         = (TextView)  view.findViewById(R.id.textNFC);
        imageViewNFCSettings= (ImageView) view.findViewById(R.id.imageNfcSettings);
        // The icon, the status text and the settings icon all lead to the same NFC settings
        // screen.
        imageViewNFCSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNFCSettings();
            }
        });
        textViewNFC.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                startNFCSettings();
            }
        });
        imageViewNFC.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                startNFCSettings();
            }
        });
        // Created on first use and stored on the application object so later screens and onResume
        // reuse the same instance.
        if(globalState.prefs == null) globalState.prefs = new ServerConfig(globalState);
        if(globalState.prefs.isNfcPermissionGranted()) {

            Intent nfcIntent = new Intent();

            // Runs on every view creation while permission is granted, asking the user to make
            // NFCService the default service for CATEGORY_OTHER.
            nfcIntent.setAction(android.nfc.cardemulation.CardEmulation.ACTION_CHANGE_DEFAULT);
            nfcIntent.putExtra(android.nfc.cardemulation.CardEmulation.EXTRA_SERVICE_COMPONENT, new ComponentName(getActivity(), NFCService.class));
            nfcIntent.putExtra(android.nfc.cardemulation.CardEmulation.EXTRA_CATEGORY, android.nfc.cardemulation.CardEmulation.CATEGORY_OTHER);
            startActivity(nfcIntent);
        }
    }

    private void sendAnalyticsData() {
        if (getActivity() != null) {
            getActivity().getApplication();
        }
    }

    /**
     * Runs each time the fragment returns to the foreground, e.g. after the user comes back from
     * NFC settings, so the NFC status and labels stay current.
     */
    public void onResume() {
        super.onResume();
        sendAnalyticsData();
        if(globalState.prefs == null) globalState.prefs = new ServerConfig(globalState);
        // Only when permission is not yet granted and NFCSettings reports ready does it relaunch
        // the splash screen with both status flags false and finish this activity; the code below
        // still runs in that pass.
        if(!globalState.prefs.isNfcPermissionGranted()){
            if(globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
            if(globalState.nfcSettings.isReady()) {
                Log.v("Wallet","restart");
                Intent intent = new Intent(getActivity(), ActivitySplashScreen.class);
                intent.putExtra("APP_STATUS_FIRST_RUN", false);
                intent.putExtra("APP_STATUS_REGISTER", false);
                startActivity(intent);
                getActivity().finish();
            }
        }

        if(globalState.nfcSettings == null) globalState.nfcSettings = new NFCSettings(globalState);
        // Balance is stored in cents
        this.textViewBalance.setText(String.format("%.2f " + "\u20ac",((double)(Integer.parseInt(globalState.nfcSettings.getValue()))/100.0)));
        // The device key is shown after the label_1 prefix and is recomputed on every resume.
        this.textViewMainGuid.setText(getString(R.string.label_1)+DeviceUtils.getDeviceKeyWithSeparator(getActivity(), false));
        if (Build.VERSION.SDK_INT >= 21) {
                // setZ needs API 21, so older devices skip raising this label above its siblings.
                this.textViewMainGuid.setZ(999);
        }

        if (getActivity() != null) {
            SharedPreferences sp = getActivity().getSharedPreferences("activitysplash", 0);
            if (sp != null) {
                String mklData = sp.getString("mkl_data", "");
                // With no stored mkl_data the label keeps whatever text it already had.
                if (!mklData.isEmpty()) {
                    this.textViewMainMkl.setText(getString(R.string.label_2)+(sp.getString("mkl_data", "")));
                }
            }
        }

        NfcManager nfcManager = (NfcManager) getActivity().getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        // A null adapter, as on devices without NFC, is shown the same as NFC turned off.
        boolean mode = (nfcAdapter != null && nfcAdapter.isEnabled());
        if (mode) {
            // Each state uses one color for both the icon and the text, so they always change
            // together.
            imageViewNFC.setColorFilter(-14887583);

            textViewNFC.setTextColor(-14887583);
            textViewNFC.setText(getString(R.string.nfc_enabled_status));

        } else {
            imageViewNFC.setColorFilter(-1097693);
            textViewNFC.setTextColor(-1097693);

            textViewNFC.setText(getString(R.string.nfc_disabled_status));
        }
    }






}
