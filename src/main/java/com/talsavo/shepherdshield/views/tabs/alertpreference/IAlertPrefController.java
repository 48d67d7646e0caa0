/*
 * Controller contract for loading alert preferences, adding a fetch method to the base controller
 * contract.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IAlertPrefController extends IBaseController
{
    /**
     * Fetch alert types
     */
    void fetchAlertTypes();
}
