/*
 * Controller contract for starting a fetch of the current member's profile.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IProfileController extends IBaseController {

    void fetchDetails();
}
