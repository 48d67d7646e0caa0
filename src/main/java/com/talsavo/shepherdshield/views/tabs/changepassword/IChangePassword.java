/*
 * Controller contract for sending a password change from the current and new passwords.
 */
package com.talsavo.shepherdshield.views.tabs.changepassword;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IChangePassword extends IBaseController {
    void changePassword(String currentPass, String newPass);
}
