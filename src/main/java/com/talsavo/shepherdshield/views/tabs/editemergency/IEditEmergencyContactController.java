/*
 * Contract for a controller that starts loading the contact list.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IEditEmergencyContactController extends IBaseController {
    void fetchContacts();
}
