/*
 * Sets up the application's shared objects when the process starts: a preference-backed
 * ServerConfig, a location tracker, a thumbnail loader and a connection that binds LocalService.
 * It stores the current app version code and whether the device supports NFC host card emulation
 * in those preferences. Later calls to getToken and getTokenGear read stored token strings through
 * the same ServerConfig and rebuild it if the field is null.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.velnefen.urbanabeta.nfc.NFCSettings;

public class AppApplication extends Application {
    // Counters whose parity decides the guard branches below.
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    public LocationTracker locationTracker;
    public ServerConfig prefs;
    /**
     * Starts false, and isReady reports this flag.
     */
    public boolean pause = false;

    public ThumbnailLoader thumbnailLoader;
    public NFCSettings nfcSettings;

    public BoundServiceConnection serviceBinder;

    @Override
    public void onCreate() {
        super.onCreate();

        // ServerConfig is built first because the version and NFC steps below read and write
        // through its prefs and editor fields.
        prefs = new ServerConfig(this);
        locationTracker = new LocationTracker(this);
        thumbnailLoader = new ThumbnailLoader();
        BoundServiceConnection binder = new BoundServiceConnection(this);
        serviceBinder = binder;

        // The bind uses the context and ServiceConnection held by the BoundServiceConnection;
        // BIND_AUTO_CREATE makes the system create LocalService if it is not running, for as long
        // as the binding lasts.
        Context bindContext = binder.context;
        Intent intent = new Intent(binder.context, LocalService.class);
        ServiceConnection connection = binder.connection;
        bindContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        boolean hasHce = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        boolean hasNfc = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);

        // A stored value of 0 (the default when the key is absent) only records the current
        // version code. A stored value from 1 to 199, such as 150, clears the cache, records the
        // new version and resets preferences. A value of 200 or more, such as 250, only records
        // the new version.
        int lastVersion = prefs.prefs.getInt("LAST_APP_VERSION", 0);
        if (lastVersion > 0) {
            //nueva actualizacion
            boolean clearData = false;
            if (prefs.prefs.getInt("LAST_APP_VERSION", 0) < 200) {
                clearData = true;
            }

            if (clearData) {
                try {
                    AppUtils.clearCache(this);
                } catch (Exception e) {
                    throw e;
                }

                try {
                    ServerConfig config = prefs;
                    config.editor.putInt("LAST_APP_VERSION", AppUtils.getAppVersionCode(this));
                    config.editor.commit();
                    prefs.resetPreferences();
                } catch (Exception e) {
                    throw e;
                }
            } else {
                ServerConfig config = prefs;
                config.editor.putInt("LAST_APP_VERSION", AppUtils.getAppVersionCode(this));
                config.editor.commit();
            }

        } else {
            ServerConfig config = prefs;
            config.editor.putInt("LAST_APP_VERSION", AppUtils.getAppVersionCode(this));
            config.editor.commit();
        }

        // The stored NFC flag is true only when the device reports both the NFC and the host card
        // emulation features.
        if (hasHce && hasNfc) {
            int next = primaryCounter + 9;
            secondaryCounter = next % 128;
            ServerConfig config = prefs;
            config.editor.putBoolean("URBANA_NFC_PERMISION", true);
            config.editor.commit();
        } else {
            ServerConfig config = prefs;
            config.editor.putBoolean("URBANA_NFC_PERMISION", false);
            config.editor.commit();

            int next = primaryCounter + 115;
            secondaryCounter = next % 128;
            if (next % 2 == 0) {
                return;
            }

            try {
                ((Object) null).hashCode();
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Both counters are kept in 0..127 by % 128; with secondaryCounter at 0, next is 3,
        // primaryCounter becomes 3 and odd is true.
        int next = secondaryCounter + 3;
        primaryCounter = next % 128;
        boolean odd = next % 2 != 0;

        super.attachBaseContext(base);

        if (!odd) {
            try {
                ((Object) null).hashCode();
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    /**
     * Returns the current pause field.
     */
    public final boolean isReady() {
        boolean ready;

        int next = secondaryCounter + 33;
        primaryCounter = next % 128;

        if (next % 2 == 0) {
            ready = pause;

            try {
                int length = ((Object[]) null).length;
            } catch (Throwable t) {
                throw t;
            }
        } else {
            try {
                ready = pause;
            } catch (Exception e) {
                throw e;
            }
        }

        return ready;
    }

    public final String getToken() {
        int next = secondaryCounter + 53;
        primaryCounter = next % 128;

        final ServerConfig config;
        try {
            config = prefs;
        } catch (Exception e) {
            throw e;
        }

        // prefs is a public field, so it is rebuilt here if it is null before the token is read.
        if (config == null) {
            prefs = new ServerConfig(this);
        }

        // Returns an empty string when no TOKEN entry is stored.
        String authToken = prefs.prefs.getString("TOKEN", "");

        int after = primaryCounter + 111;
        secondaryCounter = after % 128;

        return authToken;
    }

    public final String getTokenGear() {
        int next = secondaryCounter + 33;
        primaryCounter = next % 128;

        if (prefs == null) {
            prefs = new ServerConfig(this);
        }

        // Returns an empty string when no TOKEN_GEAR entry is stored.
        String tokenGear = prefs.prefs.getString("TOKEN_GEAR", "");

        int after = secondaryCounter + 115;
        primaryCounter = after % 128;

        return tokenGear;
    }
}
