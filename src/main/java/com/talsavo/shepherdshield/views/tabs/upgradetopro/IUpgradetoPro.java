/*
 * View callbacks for the upgrade flow: initiation with a key, success with expiry date and
 * message, and a sync error message.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import com.talsavo.shepherdshield.interfaces.IBaseView;

import java.util.Date;

interface IUpgradetoPro extends IBaseView {
    void upgradeInitiated(String key);

    void upgradedToPro(Date expiryDate, String message);

    void onErrorWhileSyncing(String errorMessage);
}
