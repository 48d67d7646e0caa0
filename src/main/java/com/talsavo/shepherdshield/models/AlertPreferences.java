/*
 * Holds the alert types and alert priorities offered to the user, as read from JSON. Both lists
 * start empty, so a response missing either key leaves an empty list rather than null. An explicit
 * null in the JSON, or a null passed to a setter, still replaces the list.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlertPreferences {

        @SerializedName("alertTypes")
        private ArrayList<AlertType> alertTypes = new ArrayList<>();

        @SerializedName("alertPriorities")
        private ArrayList<AlertPriority> alertPriorities =  new ArrayList<>();

        public ArrayList<AlertType> getAlertTypes() {
            return alertTypes;
        }

        public void setAlertTypes(ArrayList<AlertType> alertTypes) {
            this.alertTypes = alertTypes;
        }

        public ArrayList<AlertPriority> getAlertPriorities() {
            return alertPriorities;
        }

        public void setAlertPriorities(ArrayList<AlertPriority> alertPriorities) {
            this.alertPriorities = alertPriorities;
        }

}
