/*
 * A fragment-scoped ViewModel that only forwards report submission to ReportItController. The
 * fragment must call setContext before reportIncident, because the controller starts out null.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talsavo.shepherdshield.models.IncidentReportAdd;

public class ReportItViewModel extends AndroidViewModel {

    private ReportItFragment reportItFragment;
    private ReportItController mReportItController;

    public ReportItViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Called again each time the fragment's view is created, replacing the previously stored
     * fragment and controller.
     */
    public void setContext(ReportItFragment reportItFragment, ReportItController reportItController) {

        this.reportItFragment = reportItFragment;
        this.mReportItController = reportItController;
    }

    public void reportIncident(IncidentReportAdd incidentReport) {
        mReportItController.reportIncident(incidentReport);
    }


}
