/*
 * Callbacks a details screen gets from its controllers: the loaded alert, a details error, resume,
 * unpublish errors, and mute results with a date or unmute results.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.Error;

import java.util.Date;

interface IAlertDetailsView extends IBaseView {
    void setAlertDetails(Alert alert);

    void alertDetailsError(Error error);

    void onFragmentResumed();

    void alertUnpublished(Error error);

    void alertMuted(Date date);

    void alertUnMuted();
}
