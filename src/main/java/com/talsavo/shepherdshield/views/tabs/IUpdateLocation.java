package com.talsavo.shepherdshield.views.tabs;

import android.location.Location;

/**
 * Receives the result of a request for the device's last known location.
 */
public interface IUpdateLocation {

    /**
     * The location found; it may be null when none is known.
     */
    void updateLocation(Location location);

    /**
     * The location could not be obtained.
     */
    void error();
}
