/*
 * Contract for sending the email-notification choice, implemented by EmailController.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IEmailController extends IBaseController {
    void toggleEmailSubscription(boolean status);
}
