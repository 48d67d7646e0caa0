/*
 * Controller contract that adds a single profile-update operation to the base controller contract.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.UserProfile;

interface IEditProfileController extends IBaseController {



    void updateProfile(UserProfile profile);

}
