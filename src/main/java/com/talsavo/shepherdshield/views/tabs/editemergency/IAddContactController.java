/*
 * Contract for a controller that adds one emergency contact, on top of IBaseController.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.EmergencyContact;

interface IAddContactController extends IBaseController {
    void addContacts(EmergencyContact emergencyContact);
}
