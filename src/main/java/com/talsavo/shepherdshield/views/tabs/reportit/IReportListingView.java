/*
 * View side of the report list: it receives the fetched reports and the list position of a report
 * whose deletion succeeded.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.IncidentReport;

import java.util.List;

interface IReportListingView extends IBaseView {
    void setReportsArray(List<IncidentReport> incidentReports);

    void reportDeleted(int position);
}
