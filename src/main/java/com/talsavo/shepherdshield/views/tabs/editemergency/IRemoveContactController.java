/*
 * Contract for a controller that deletes one emergency contact, extending IBaseController.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.EmergencyContact;

interface IRemoveContactController extends IBaseController {
    void removeContact(EmergencyContact emergencyContact);
}
