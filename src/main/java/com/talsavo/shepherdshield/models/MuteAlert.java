/*
 * Request body that asks to mute one alert, naming it by id together with a duration value and its
 * unit.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class MuteAlert {

    @SerializedName("alertId")
    private String alertId;

    @SerializedName("muteDurationUnit")
    private String muteDurationUnit;

    @SerializedName("muteDurationValue")
    private int muteDurationValue;

    /**
     * Sets only the id; the duration stays 0 and the unit null until the setters are called.
     */
    public MuteAlert(String alertId) {
        this.alertId = alertId;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public int getMuteDurationValue() {
        return muteDurationValue;
    }

    public void setMuteDurationValue(int muteDurationValue) {
        this.muteDurationValue = muteDurationValue;
    }

    public String getMuteDurationUnit() {
        return muteDurationUnit;
    }

    public void setMuteDurationUnit(String muteDurationUnit) {
        this.muteDurationUnit = muteDurationUnit;
    }



}
