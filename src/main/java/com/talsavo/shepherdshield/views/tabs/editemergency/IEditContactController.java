/*
 * Contract for a controller that updates one existing emergency contact, extending
 * IBaseController.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.EmergencyContact;

interface IEditContactController extends IBaseController {
    void editContacts(EmergencyContact emergencyContact);
}
