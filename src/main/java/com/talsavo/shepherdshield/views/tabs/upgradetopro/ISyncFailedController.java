/*
 * Request contract for sending an upgrade with month, year, key, gateway reference id and coupon
 * log id; SyncFailedController implements it.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ISyncFailedController extends IBaseController {
    void upgrade(int month, int year, String key, String gatewayReferenceId, String couponLogId );
}
