/*
 * Callback that ReportItController invokes on the view after an incident report succeeds.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

interface IReportItFragment {
    void alertReported();
}
