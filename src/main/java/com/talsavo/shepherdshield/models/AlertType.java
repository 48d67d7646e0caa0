/*
 * Describes one alert type from JSON: its name, id and a status string, plus a selected flag.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class AlertType {
    @SerializedName("alertTypeName")
    private String alertTypeName;

    @SerializedName("status")
    private String status;

    @SerializedName("alertTypeId")
    private String alertTypeId;

    /**
     * Reads as false when the JSON omits it; the setter lets the flag be changed locally on the
     * same object.
     */
    @SerializedName("selected")
    private boolean selected ;

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public void setAlertTypeName(String alertTypeName) {
        this.alertTypeName = alertTypeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public void setAlertTypeId(String alertTypeId) {
        this.alertTypeId = alertTypeId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
