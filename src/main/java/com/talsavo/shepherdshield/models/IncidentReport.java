package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An incident the user has reported, as listed by the server. incidentReportedOn is parsed with
 * the Gson instance's date format.
 */
public class IncidentReport {

    @SerializedName("incidentId")
    private String incidentId;

    @SerializedName("incidentTitle")
    private String incidentTitle;

    @SerializedName("incidentDescription")
    private String incidentDescription;

    @SerializedName("incidentReportedOn")
    private Date incidentReportedOn;

    public String getIncidentId() {
        return incidentId;
    }

    public String getIncidentTitle() {
        return incidentTitle;
    }

    public String getIncidentDescription() {
        return incidentDescription;
    }

    public Date getIncidentReportedOn() {
        return incidentReportedOn;
    }
}
