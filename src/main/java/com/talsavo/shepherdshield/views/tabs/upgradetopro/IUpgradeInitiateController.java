/*
 * Contract for starting an upgrade identified by a key string.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IUpgradeInitiateController extends IBaseController {
    void initiate(String key);
}
