/*
 * Caches a device location read from the system location service, asking the network provider
 * first and GPS second. startLocationUpdates registers this object with both providers and posts a
 * LocationRefresh that calls getLocation, while onLocationChanged overwrites the cached value as
 * fixes arrive. stopLocationUpdates unregisters and clears the manager fields. getLocation also
 * sets isLocationAvailable, which canGetLocation reads, so that answer depends on the latest
 * getLocation call.
 */
package app.ui;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import java.util.Locale;

import androidx.core.content.ContextCompat;

public class LocationTracker extends Service implements LocationListener {
    public static final String TAG;
    private final Context context;
    /**
     * Cached result of getLocation; once non-null it is returned as is, so only onLocationChanged
     * or a direct write changes it.
     */
    public Location lastLocation;
    private LocationManager locationManagerGps;
    private LocationManager locationManagerNetwork;
    private boolean isGPSEnabled = false;
    private boolean isNetworkEnabled = false;
    /**
     * Set true when getLocation finds either provider enabled and false when it finds neither.
     */
    private boolean isLocationAvailable = false;

    /**
     * Deferred call to getLocation, posted by startLocationUpdates so the provider check runs
     * after registration has returned.
     */
    class LocationRefresh implements Runnable {
        LocationRefresh() {
        }

        @Override
        public final void run() {
            LocationTracker.this.getLocation();
        }
    }

    static {
        TAG = LocationTracker.class.getSimpleName();
    }

    public LocationTracker(Context context) {
        this.context = context;
        new Geocoder(this.context, Locale.ENGLISH);
    }

    public final Location getLocation() {
        try {
            if (this.lastLocation != null) {
                return this.lastLocation;
            }
            // Provider flags are refreshed only when the network manager exists, which
            // startLocationUpdates or isGpsEnabled sets up; otherwise the previous values, false
            // at first, are used.
            if (this.locationManagerNetwork != null) {
                this.isGPSEnabled = this.locationManagerNetwork.isProviderEnabled(LocationManager.GPS_PROVIDER);
                this.isNetworkEnabled = this.locationManagerNetwork.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
            if (this.isGPSEnabled || this.isNetworkEnabled) {
                this.isLocationAvailable = true;
                if (this.isNetworkEnabled && this.locationManagerNetwork != null && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    this.lastLocation = this.locationManagerNetwork.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // GPS is consulted only if the network provider gave no location, so a network fix
                // wins when both exist.
                if (this.isGPSEnabled && this.lastLocation == null && this.locationManagerGps != null && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    this.lastLocation = this.locationManagerGps.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                return this.lastLocation;
            }
            this.isLocationAvailable = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.lastLocation = location;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Lazily stores the system LocationManager in the network field, which also lets a later
     * getLocation refresh its provider flags; returns false without fine location permission.
     */
    public final boolean isGpsEnabled() {
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (this.locationManagerNetwork == null) {
                this.locationManagerNetwork = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            }
            if (this.locationManagerNetwork != null) {
                return this.locationManagerNetwork.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        }
        return false;
    }

    /**
     * Without fine location permission nothing is unregistered and both managers stay set. Nulling
     * the network manager stops getLocation from refreshing the provider flags until updates
     * restart.
     */
    public final void stopLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && this.locationManagerNetwork != null) {
            this.locationManagerNetwork.removeUpdates(this);
            this.locationManagerNetwork = null;
        }
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && this.locationManagerGps != null) {
            this.locationManagerGps.removeUpdates(this);
            this.locationManagerGps = null;
        }
    }

    public final void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.locationManagerNetwork = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            // Asks for updates with a 60000 ms minimum interval and a 10 m minimum distance
            // between them.
            this.locationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10.0f, this);
        }
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.locationManagerGps = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            this.locationManagerGps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10.0f, this);
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().post(new LocationRefresh());
    }

    /**
     * With permission granted this stays false until getLocation has found an enabled provider,
     * since isLocationAvailable starts false.
     */
    public final boolean canGetLocation() {
        // Without the fine location permission this reports true.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return this.isLocationAvailable;
    }
}
