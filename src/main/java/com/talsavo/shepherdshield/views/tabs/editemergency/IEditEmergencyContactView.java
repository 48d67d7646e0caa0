/*
 * View callbacks for the contact list: receiving the list and learning a removal succeeded, beside
 * IBaseView's own.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.EmergencyContact;

import java.util.List;

interface IEditEmergencyContactView extends IBaseView {
    void setContactsArray(List<EmergencyContact> list);
    void contactRemoved();
}
