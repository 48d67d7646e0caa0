/*
 * Adds setHtml to the base view, so the controller can deliver the wrapped page.
 */
package com.talsavo.shepherdshield.views.disclaimer;

import com.talsavo.shepherdshield.interfaces.IBaseView;

interface IDisclaimerView extends IBaseView {
    void setHtml(String html);
}
