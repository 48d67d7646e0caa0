/*
 * Holds one point whose constructor packs latitude into [0] and longitude into [1], so Gson writes
 * it as a type plus a two-number coordinates array.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * A GeoJSON-like point: type "Point" and coordinates [latitude, longitude].
 */
public class Location {

    @SerializedName("type")
    private String type;

    @SerializedName("coordinates")
    private double[] coordinates;

    public Location(String type, double latitude, double longitude) {
        this.type = type;
        this.coordinates = new double[]{latitude, longitude};
    }

    public double[] getCoordinates() {
        return coordinates;
    }
}
