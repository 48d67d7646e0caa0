package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play services' LocationServices (the fused location provider needs Google Play
 * services, absent here). Locations come from the platform LocationManager: the newest last
 * known fix of its providers.
 */
public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /**
     * The newest last known location of the enabled providers, or null when none has one (or
     * the app may not read it).
     */
    static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager == null)
            return null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }

    /**
     * The old client-based API: answers at once, only while the client is connected.
     */
    public static final class FusedLocationProviderApi {

        public Location getLastLocation(GoogleApiClient client) {
            if (!client.isConnected())
                return null;
            return lastLocation(client.getContext());
        }
    }
}
