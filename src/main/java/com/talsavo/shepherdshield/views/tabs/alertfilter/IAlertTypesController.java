/*
 * Controller contract for starting the fetch of alert types.
 */
package com.talsavo.shepherdshield.views.tabs.alertfilter;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IAlertTypesController extends IBaseController {
    void fetchAlertTypes();
}
