/*
 * Collects a new incident report for sending as JSON: its time, title and description, the
 * incident's position, the reporting user's position and a list of image strings. Positions are
 * set only through two-argument setters that pack each pair into a two-element array. Each
 * position therefore serializes as a JSON array [first, second].
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncidentReportAdd {

    /**
     * The time is kept as a string; its format is left to the caller.
     */
    @SerializedName("incidentTime")
    private String incidentTime;

    @SerializedName("incidentTitle")
    private String incidentTitle;

    @SerializedName("incidentDescription")
    private String incidentDescription;

    /**
     * Replaces the array on each call, keeping the caller's order: setIncidentLocation(12.5, 77.6)
     * gives [12.5, 77.6].
     */
    public void setIncidentLocation(double first, double second) {
        this.incidentLocation = new double[]{first, second};
    }

    public void setUserLocation(double first, double second) {
        this.userLocation = new double[]{first, second};
    }

    /**
     * Both arrays stay null until their setters run.
     */
    @SerializedName("incidentLocation")
    private double incidentLocation[];

    @SerializedName("userLocation")
    private double userLocation[];

    @SerializedName("incidentImageEncodeString")
    private List<String> incidentImageEncodeString;

    public String getIncidentTime() {
        return incidentTime;
    }

    public void setIncidentTime(String incidentTime) {
        this.incidentTime = incidentTime;
    }

    public String getIncidentTitle() {
        return incidentTitle;
    }

    public void setIncidentTitle(String incidentTitle) {
        this.incidentTitle = incidentTitle;
    }

    public String getIncidentDescription() {
        return incidentDescription;
    }

    public void setIncidentDescription(String incidentDescription) {
        this.incidentDescription = incidentDescription;
    }

    /**
     * Returns the stored array itself, so writing into it changes what gets serialized.
     */
    public double[] getIncidentLocation() {
        return incidentLocation;
    }

    public double[] getUserLocation() {
        return userLocation;
    }

    public List<String> getIncidentImageEncodeString() {
        return incidentImageEncodeString;
    }

    public void setIncidentImageEncodeString(List<String> incidentImageEncodeString) {
        this.incidentImageEncodeString = incidentImageEncodeString;
    }
}
