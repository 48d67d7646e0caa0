/*
 * Upgrade request contract taking subscription month and year, key, gateway reference id and
 * coupon log id.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IUpgradeController extends IBaseController {
    void upgrade(int month, int year, String key, String gatewayReferenceId, String couponLogId);
}
