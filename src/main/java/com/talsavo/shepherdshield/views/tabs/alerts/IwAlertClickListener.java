/*
 * Callbacks for the two alert actions: direction and phone clicks.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

public interface IwAlertClickListener {
    void onClickDirection();
    void onClickPhone();
}
