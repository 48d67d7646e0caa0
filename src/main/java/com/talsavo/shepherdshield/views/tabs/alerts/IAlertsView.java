/*
 * Callbacks of the alert list screen, which AlertsFragment implements: a new list, a deleted
 * position, and filter state on resume.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.AlertType;

import java.util.List;
import java.util.Set;

interface IAlertsView extends IBaseView {
    void setAlertsArray(List<Alert> alerts);

    void alertDeleted(int position);

    void onFragmentResumed(Set<String> priorities, AlertType alertType);
}
