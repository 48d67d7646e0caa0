package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A marker position: {"coordinates":[latitude, longitude]}.
 */
public class LatLong {

    @Expose
    @SerializedName("coordinates")
    private double[] coordinates;

    /**
     * [0] is the latitude and [1] the longitude; null when the key is missing.
     */
    public double[] getCoordinates() {
        return coordinates;
    }
}
