/*
 * Builds the request body for a user's chosen alert types and priorities, nested one level down so
 * the JSON reads {"alertPreference":{"alertTypes":[...],"alertPriorities":[...]}}. The outer
 * constructor creates the inner holder itself and passes both lists through.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlertPreferenceSelected {

    @SerializedName("alertPreference")
    private AlertTypePriority alertPreference;

    /**
     * Both lists are kept by reference, not copied, so later changes to them show up when this
     * object is serialized.
     */
    public AlertPreferenceSelected(ArrayList<String> alertTypes, ArrayList<String> alertPriorities) {
        this.alertPreference = new AlertTypePriority(alertTypes,alertPriorities);
    }

    public AlertTypePriority getAlertPreference() {
        return alertPreference;
    }

    public void setAlertPreference(AlertTypePriority alertPreference) {
        this.alertPreference = alertPreference;
    }

    /**
     * A non-static inner class, so it can only be created through an enclosing
     * AlertPreferenceSelected, as the outer constructor does.
     */
    public class AlertTypePriority{
        @SerializedName("alertTypes")
        private ArrayList<String> alertTypes;

        @SerializedName("alertPriorities")
        private ArrayList<String> alertPriorities;

        public AlertTypePriority(ArrayList<String> alertTypes, ArrayList<String> alertPriorities) {
            this.alertTypes = alertTypes;
            this.alertPriorities = alertPriorities;
        }

        public ArrayList<String> getAlertTypes() {
            return alertTypes;
        }

        public void setAlertTypes(ArrayList<String> alertTypes) {
            this.alertTypes = alertTypes;
        }

        public ArrayList<String> getAlertPriorities() {
            return alertPriorities;
        }

        public void setAlertPriorities(ArrayList<String> alertPriorities) {
            this.alertPriorities = alertPriorities;
        }
    }
}
