/*
 * Controller contract for starting a load of the security tools.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ISecurityToolsController extends IBaseController {
    void fetchTools();
}
