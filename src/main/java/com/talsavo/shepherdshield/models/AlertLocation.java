/*
 * Pairs a radius with an AlertLocationData value, read from the JSON keys radius and data; Alert
 * keeps a list of these.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class AlertLocation {
@SerializedName("radius")
double radius;

@SerializedName("data")
AlertLocationData data;

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public AlertLocationData getData() {
        return data;
    }

    public void setData(AlertLocationData data) {
        this.data = data;
    }

}
