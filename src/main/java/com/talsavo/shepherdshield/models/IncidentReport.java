package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * An incident the user has reported, as listed by the server. incidentReportedOn is parsed with
 * the Gson instance's date format; incidentTime is kept as the text that was sent. Locations are
 * [latitude, longitude].
 */
public class IncidentReport {

    @SerializedName("incidentId")
    private String incidentId;

    @SerializedName("incidentTitle")
    private String incidentTitle;

    @SerializedName("incidentDescription")
    private String incidentDescription;

    @SerializedName("incidentTime")
    private String incidentTime;

    @SerializedName("incidentReportedOn")
    private Date incidentReportedOn;

    @SerializedName("incidentLocation")
    private double[] incidentLocation;

    /**
     * Null when the report was sent without the user's position.
     */
    @SerializedName("userLocation")
    private double[] userLocation;

    @SerializedName("incidentImages")
    private List<String> incidentImages;

    @SerializedName("status")
    private String status;

    public String getIncidentId() {
        return incidentId;
    }

    public String getIncidentTitle() {
        return incidentTitle;
    }

    public String getIncidentDescription() {
        return incidentDescription;
    }

    public String getIncidentTime() {
        return incidentTime;
    }

    public Date getIncidentReportedOn() {
        return incidentReportedOn;
    }

    public double[] getIncidentLocation() {
        return incidentLocation;
    }

    public double[] getUserLocation() {
        return userLocation;
    }

    public List<String> getIncidentImages() {
        return incidentImages;
    }

    public String getStatus() {
        return status;
    }
}
