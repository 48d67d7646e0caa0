/*
 * Submits a new incident report and passes the result to a view held through a WeakReference; the
 * callbacks do nothing once that view has been cleared. reportIncident shows a loader and posts
 * the model as JSON, with this controller as the callback. On success the view is cast to
 * IReportItFragment and alertReported is called on it. On failure the loader is hidden, a 401 goes
 * to onInvalidSession and any other error goes to onError.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.IncidentReportAdd;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class ReportItController implements IBaseService, IReportItController {

    private Context context;
    private WeakReference<IBaseView> view;
    private int position;

    public ReportItController(IBaseView view, Context context){
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        // This path does not call hideLoader; it only tells the view through alertReported, so the
        // view must implement IReportItFragment for the cast to work.
        if (view.get() == null) return;
        ((IReportItFragment) view.get()).alertReported();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();

        // An unauthorized (401) response is sent to onInvalidSession rather than to the general
        // error handler.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            view.get().onInvalidSession(error);
        }else{
            view.get().onError(error);
        }

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void reportIncident(IncidentReportAdd incidentReport) {
        // The weak reference is not checked here, so the view must still be alive when
        // reportIncident is called.
        view.get().showLoader("");

        Log.d("incident time", incidentReport.getIncidentTime());

        Service service = new Service();
        try {
            // Gson serializes the whole IncidentReportAdd as the request body, which goes out with
            // the standard headers from Utilities.
            service.execute("Incidents/reportIncident", Request.Method.POST, new Gson().toJson(incidentReport), Utilities.getHeader(context), ReportItController.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
