/*
 * View callback SyncFailedController invokes with the parsed expiry date and a message after a
 * successful upgrade.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import com.talsavo.shepherdshield.interfaces.IBaseView;

import java.util.Date;

interface ISyncFailed extends IBaseView {
    void upgradedToPro(Date expiryDate, String message);
}
