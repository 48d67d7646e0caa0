/*
 * Contract for a controller that loads the privacy flag details.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IPrivacyController extends IBaseController {
    void fetchDetails();
}
