/*
 * Controller contract for lifting the mute on an alert, given its id.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IUnmuteController extends IBaseController {
    public void unmute(String alertId);
}
