/*
 * Contract for starting a load of the alert list.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IAlertsController extends IBaseController {
    void fetchAlerts();
}
