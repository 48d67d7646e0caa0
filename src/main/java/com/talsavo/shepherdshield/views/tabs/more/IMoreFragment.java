/*
 * View contract for the more tab: it shows the logout result and the profile details.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.UserProfile;

interface IMoreFragment extends IBaseView {

    void onLogoutSuccess();

    void setProfileDetails(UserProfile userProfile);
}
