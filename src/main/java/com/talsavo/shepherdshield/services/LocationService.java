/*
 * A started service that, once a location permission is granted, listens to every enabled provider
 * and writes each fix's latitude and longitude to PreferenceManager as the last known location.
 * onStartCommand first seeds that value from each provider's cached fix, then asks for updates.
 * onDestroy unregisters the listener. It cannot be bound, and START_STICKY asks the system to
 * restart it after it is killed.
 */
package com.talsavo.shepherdshield.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.talsavo.shepherdshield.helpers.PreferenceManager;

/**
 * Follows the device's location while it runs and keeps the latest fix as the last known
 * location.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Passed to requestLocationUpdates as the minimum time between updates and the minimum
     * distance moved.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 50;

    private LocationManager mLocationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registers only on the first start that has a permission. A later start finds
        // mLocationManager set and does not register again, so one listener serves all starts.
        // Without either permission nothing happens, and a later start tries again.
        if (mLocationManager == null && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : mLocationManager.getProviders(true)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null)
                    onLocationChanged(last);
                mLocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null)
            mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        PreferenceManager.getInstance(getApplicationContext()).setLastKnownLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
