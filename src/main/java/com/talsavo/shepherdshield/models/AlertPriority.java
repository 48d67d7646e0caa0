package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * One alert priority of the user's preferences, such as "High", and whether it is selected.
 */
public class AlertPriority {

    @SerializedName("priority")
    private String priority;

    /**
     * False when the key is absent.
     */
    @SerializedName("selected")
    private boolean selected;

    public String getPriority() {
        return priority;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
