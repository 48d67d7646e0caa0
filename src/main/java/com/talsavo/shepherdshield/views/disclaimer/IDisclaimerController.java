/*
 * Contract for loading disclaimer HTML by settings type, on top of IBaseController.
 */
package com.talsavo.shepherdshield.views.disclaimer;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IDisclaimerController extends IBaseController {
    void fetchHtml(String type);
}
