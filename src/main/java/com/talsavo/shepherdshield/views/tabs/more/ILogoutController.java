/*
 * Declares the single logout action that a more-tab controller offers.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ILogoutController extends IBaseController {
    void logout();
}
