/*
 * Controller contract for the emergency tab: adds fetchContacts to IBaseController.
 */
package com.talsavo.shepherdshield.views.tabs.emergency;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IEmergencyController extends IBaseController {
    void fetchContacts();

}
