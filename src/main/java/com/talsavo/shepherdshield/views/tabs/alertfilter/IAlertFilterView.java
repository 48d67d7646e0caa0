/*
 * View contract through which the controller passes the fetched alert types to the filter screen.
 */
package com.talsavo.shepherdshield.views.tabs.alertfilter;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.AlertType;

import java.util.List;

interface IAlertFilterView extends IBaseView {
    void setAlertTypesArray(List<AlertType> alertTypesArray);
}
