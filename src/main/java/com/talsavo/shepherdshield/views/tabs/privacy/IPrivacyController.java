/*
 * Contract for loading the privacy flags, implemented by PrivacyController.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IPrivacyController extends IBaseController {
    void fetchDetails();
}
