/*
 * View contract for the emergency tab: receives the fetched contact list on top of IBaseView's
 * callbacks.
 */
package com.talsavo.shepherdshield.views.tabs.emergency;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.EmergencyContactList;

interface IEmergencyView extends IBaseView {
    void setContactsArray(EmergencyContactList emergencyContactList);
}
