/*
 * Passes alert fetch and delete requests from the alerts screen to the two controllers it is
 * given.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class AlertViewModel extends AndroidViewModel {
    private AlertsFragment alertsFragment;
    private AlertsController mAlertsController;
    private DeleteController mDeleteController;

    public AlertViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Must be called before fetchAlerts or delete; until then both controller fields are null and
     * those calls throw NullPointerException.
     */
    public void setContext(AlertsFragment alertsFragment, AlertsController mAlertsController, DeleteController mDeleteController) {
        this.alertsFragment = alertsFragment;
        this.mAlertsController = mAlertsController;
        this.mDeleteController = mDeleteController;
    }

    public void fetchAlerts() {
        this.mAlertsController.fetchAlerts();
    }

    /**
     * The row position is passed along unchanged with the id, so the delete controller can tell
     * the caller which list row to drop.
     */
    public void delete(String alertId, int position) {
        this.mDeleteController.delete(alertId, position);
    }
}
