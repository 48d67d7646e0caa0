/*
 * Contract for a controller that submits one new incident report, built from an IncidentReportAdd
 * model.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.IncidentReportAdd;

interface IReportItController extends IBaseController {
    void reportIncident(IncidentReportAdd incidentReportAdd);
}
