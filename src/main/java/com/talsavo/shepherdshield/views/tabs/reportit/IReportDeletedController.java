/*
 * Contract for a controller that deletes one incident and remembers the list position of that
 * incident.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IReportDeletedController extends IBaseController {
    void deleteIncident(String incidentId, int position);
}
