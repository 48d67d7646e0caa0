/*
 * Fetches the signed-in user's incident list and sends it back to a view. fetchReports shows a
 * loader and issues a GET through Service, passing itself as the IBaseService callback. onSuccess
 * then parses the JSON into IncidentReport objects for an IReportListingView, and onError routes
 * the failure. Both callbacks hide the loader and do nothing if the view has already been
 * collected.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.IncidentReport;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class ReportListingController implements IBaseService, IReportListController {

    private Context context;
    /**
     * Held weakly so a pending request does not keep a destroyed view alive. Each callback checks
     * for null before using it.
     */
    private WeakReference<IBaseView> mView;

    public ReportListingController(IBaseView view, Context context) {
        this.mView =new WeakReference<>(view);
        this.context =context;
    }

    @Override
    public void onSuccess(String data, String message)throws JSONException {
        if (mView.get() == null) return;
        GsonBuilder builder = new GsonBuilder();
        // Dates in the response are parsed with this pattern, which has a numeric zone offset at
        // the end.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        Gson gson = builder.create();
        Type type = new TypeToken<ArrayList<IncidentReport>>(){}.getType();
        ArrayList<IncidentReport> reports = gson.fromJson(data, type);
        ((IReportListingView)mView.get()).setReportsArray(reports);
        mView.get().hideLoader();

    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (mView.get() == null) return;
        // A 401 goes to onInvalidSession. Any other code goes to the general onError path.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            mView.get().onInvalidSession(error);
        }else {
            mView.get().onError(error);
        }
        mView.get().hideLoader();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void fetchReports() {
        // Unlike the callbacks, this does not check the weak reference, so it expects the view to
        // still be alive when called.
        IReportListingView iReportView = (IReportListingView) mView.get();
        iReportView.showLoader("");
        Service service = new Service();
        try {
            service.execute("Incidents/getUserIncidentsList", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
