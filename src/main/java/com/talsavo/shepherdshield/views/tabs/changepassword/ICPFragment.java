/*
 * View contract adding the callback for a completed password change.
 */
package com.talsavo.shepherdshield.views.tabs.changepassword;

import com.talsavo.shepherdshield.interfaces.IBaseView;

interface ICPFragment extends IBaseView {
    void passwordChanged();
}
