/*
 * Contract for a controller that loads the list of incident reports.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IReportListController extends IBaseController {
    void fetchReports();
}
