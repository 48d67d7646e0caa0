/*
 * Declares the one action for loading details in the more tab.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IProfileTypeController extends IBaseController {
    void fetchDetails();
}
