/*
 * Holds one alert as exchanged in JSON through Gson: its id, read and mute state, title and
 * message texts, type and priority, creation and expiry dates, location data, images, and lists of
 * nearby police, hospital and fire markers. Every field carries both @Expose and @SerializedName,
 * so each stays in the JSON whether or not the Gson instance filters on @Expose. Identity rests on
 * alertId alone, because equals and hashCode look at no other field. An alert whose title or read
 * state has changed therefore still matches its older copy in a set or list.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Alert {
    /**
     * Read and mute state are plain ints, not booleans; their values come from the JSON and are
     * not checked here.
     */
    @Expose
    @SerializedName("readStatus")
    private int readStatus;

    @Expose
    @SerializedName("muteStatus")
    private int muteStatus;

    @Expose
    @SerializedName("alertId")
    private String alertId;

    /**
     * Stored as an int under the isWorldWideAlert key; nothing here limits it to 0 or 1.
     */
    @Expose
    @SerializedName("isWorldWideAlert")
    private int isWorldWideAlert;

    public AlertLocationData getFocusPoint() {
        return focusPoint;
    }

    public void setFocusPoint(AlertLocationData focusPoint) {
        this.focusPoint = focusPoint;
    }

    /**
     * A single AlertLocationData, kept apart from the radius-bearing entries in alertLocations.
     */
    @Expose
    @SerializedName("focusPoint")
    private AlertLocationData focusPoint;



    @Expose
    @SerializedName("alertTitle")
    private String alertTitle;

    @Expose
    @SerializedName("alertShortMessage")
    private String alertShortMessage;

    @Expose
    @SerializedName("alertMessage")
    private String alertMessage;

    @Expose
    @SerializedName("alertType")
    private String alertType;

    @Expose
    @SerializedName("alertPriority")
    private String alertPriority;

    /**
     * Dates are read and written by the date handling of whichever Gson instance is used; this
     * class does no formatting of its own.
     */
    @Expose
    @SerializedName("alertCreatedOn")
    private java.util.Date alertCreatedOn;

    @Expose
    @SerializedName("alertExpiresOn")
    private java.util.Date alertExpiresOn;

    @Expose
    @SerializedName("isSpecialAlertType")
    private int isSpecialAlertType;

    /**
     * None of these lists has an initializer, so a list left out of the JSON stays null and
     * callers must check before iterating.
     */
    @Expose
    @SerializedName("alertLocations")
    private List<AlertLocation> alertLocations;

    @Expose
    @SerializedName("alertImages")
    private List<String> alertImages;

    @Expose
    @SerializedName("policeDepartments")
    private List<MarkerDetails> policeDepartments;

    @Expose
    @SerializedName("hospitals")
    private List<MarkerDetails> hospitals;

    @Expose
    @SerializedName("fireDepartments")
    private List<MarkerDetails> fireDepartments;

    /**
     * An alert built from only an id equals any full alert with the same id, so it can serve as a
     * probe for List.indexOf, contains or remove.
     */
    public Alert(String alertId) {
        this.alertId = alertId;
    }

    /**
     * No-argument constructor, which Gson can use when building an Alert from JSON.
     */
    public Alert() {
    }


    public int getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }

    public String getAlertId() {
        return alertId;
    }


    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }


    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertShortMessage() {
        return alertShortMessage;
    }

    public void setAlertShortMessage(String alertShortMessage) {
        this.alertShortMessage = alertShortMessage;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getAlertPriority() {
        return alertPriority;
    }

    public void setAlertPriority(String alertPriority) {
        this.alertPriority = alertPriority;
    }

    public java.util.Date getAlertCreatedOn() {
        return alertCreatedOn;
    }

    public void setAlertCreatedOn(Date alertCreatedOn) {
        this.alertCreatedOn = alertCreatedOn;
    }

    public java.util.Date getAlertExpiresOn() {
        return alertExpiresOn;
    }

    public void setAlertExpiresOn(Date alertExpiresOn) {
        this.alertExpiresOn = alertExpiresOn;
    }


    public List<AlertLocation> getAlertLocations() {
        return alertLocations;
    }

    public void setAlertLocations(List<AlertLocation> alertLocations) {
        this.alertLocations = alertLocations;
    }


    public List<String> getAlertImages() {
        return alertImages;
    }

    public void setAlertImages(List<String> alertImages) {
        this.alertImages = alertImages;
    }

    public List<MarkerDetails> getPoliceDepartments() {
        return policeDepartments;
    }

    public void setPoliceDepartments(List<MarkerDetails> policeDepartments) {
        this.policeDepartments = policeDepartments;
    }

    public List<MarkerDetails> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<MarkerDetails> hospitals) {
        this.hospitals = hospitals;
    }

    public List<MarkerDetails> getFireDepartments() {
        return fireDepartments;
    }

    public void setFireDepartments(List<MarkerDetails> fireDepartments) {
        this.fireDepartments = fireDepartments;
    }

    public int getIsSpecialAlertType() {
        return isSpecialAlertType;
    }

    public void setIsSpecialAlertType(int isSpecialAlertType) {
        this.isSpecialAlertType = isSpecialAlertType;
    }

    /**
     * Two alerts with the same id match. Only objects of exactly this class can match, so
     * subclasses and null always compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(getClass() != obj.getClass()){
            return false;
        }
        final Alert other = (Alert)obj;
        // Calls equals on the other alert's id, so that id must not be null; a null id on this
        // alert only gives false.
        if (!other.getAlertId().equals(alertId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only alertId, matching equals, so equal alerts share a hash; a null id hashes to
        // 0.
        return alertId == null ? 0 : alertId.hashCode();
    }

    public int getIsWorldWideAlert() {
        return isWorldWideAlert;
    }

    public void setIsWorldWideAlert(int isWorldWideAlert) {
        this.isWorldWideAlert = isWorldWideAlert;
    }

}
