/*
 * Controller contract for submitting the user's selected alert types and priorities.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.AlertPreferenceSelected;

interface IAlertPrefSaveController extends IBaseController
{
    void saveAlertTypes(AlertPreferenceSelected alertPreferenceSelected);
}
