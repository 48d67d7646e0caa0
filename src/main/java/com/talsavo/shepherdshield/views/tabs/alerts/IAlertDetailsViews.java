/*
 * Callbacks a details screen gets: the loaded alert, a details error, resume, and mute or unmute
 * results; unlike IAlertDetailsView it has no alertUnpublished.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.Error;

import java.util.Date;

interface IAlertDetailsViews extends IBaseView {
    void setAlertDetails(Alert alert);

    void alertDetailsError(Error error);

    void onFragmentResumed();

    void alertMuted(Date date);

    void alertUnMuted();
}
