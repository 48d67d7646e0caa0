/*
 * Contract for loading the details of one given alert, on top of the app's base controller
 * contract.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.Alert;

interface IAlertDetailsController extends IBaseController {
    void fetchDetails(Alert alert);
}
