package com.talsavo.shepherdshield.views.tabs.alertpreference;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.AlertPreferences;

/**
 * View callbacks for loading and saving alert preferences. The controllers cast their IBaseView to
 * this type.
 */
interface IAlertPrefView extends IBaseView
{
    /**
     * Populate the list with the supplied data
     *
     * @param pAlertPreferences
     */
    void setAlertsPreferences(AlertPreferences pAlertPreferences);

    /**
     * On Alert preferences saved Call back
     */
    void onAlertsPreferencesSaved();
}
