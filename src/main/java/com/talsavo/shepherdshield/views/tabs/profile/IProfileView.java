/*
 * View contract, beyond the base view callbacks, that receives a fetched profile for display.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.UserProfile;

interface IProfileView extends IBaseView {

    void setProfileDetails(UserProfile profileDetails);
}
