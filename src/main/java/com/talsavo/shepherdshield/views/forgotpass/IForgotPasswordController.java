/*
 * Controller contract that adds a reset request for an entered email.
 */
package com.talsavo.shepherdshield.views.forgotpass;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IForgotPasswordController extends IBaseController {
    void resetPassword(String email);
}
