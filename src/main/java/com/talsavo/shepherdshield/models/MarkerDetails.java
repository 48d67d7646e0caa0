/*
 * Describes one place shown as a map marker: a title, description, contact number, website and a
 * LatLong position, all read from JSON. Alert holds three lists of these, for police departments,
 * hospitals and fire departments.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkerDetails {
    @Expose
    @SerializedName("markerTitle")
    private String markerTitle;

    @Expose
    @SerializedName("markerDesc")
    private String markerDesc;

    /**
     * The contact number and website are plain strings and are not checked for format.
     */
    @Expose
    @SerializedName("markerContactNumber")
    private String markerContactNumber;

    @Expose
    @SerializedName("markerWebsite")
    private String markerWebsite;

    @Expose
    @SerializedName("markerLocation")
    private LatLong markerLocation;

    public String getMarkerTitle() {
        return markerTitle;
    }

    public void setMarkerTitle(String markerTitle) {
        this.markerTitle = markerTitle;
    }

    public String getMarkerDesc() {
        return markerDesc;
    }

    public void setMarkerDesc(String markerDesc) {
        this.markerDesc = markerDesc;
    }

    public String getMarkerContactNumber() {
        return markerContactNumber;
    }

    public void setMarkerContactNumber(String markerContactNumber) {
        this.markerContactNumber = markerContactNumber;
    }

    public String getMarkerWebsite() {
        return markerWebsite;
    }

    public void setMarkerWebsite(String markerWebsite) {
        this.markerWebsite = markerWebsite;
    }

    public LatLong getMarkerLocation() {
        return markerLocation;
    }

    public void setMarkerLocation(LatLong markerLocation) {
        this.markerLocation = markerLocation;
    }

}
