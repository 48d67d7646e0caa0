/*
 * View callback that receives the message to show after a successful reset.
 */
package com.talsavo.shepherdshield.views.forgotpass;

import com.talsavo.shepherdshield.interfaces.IBaseView;

interface IForgotView extends IBaseView {
    void forgotEmailSubmitted(String mailMessage);
}
