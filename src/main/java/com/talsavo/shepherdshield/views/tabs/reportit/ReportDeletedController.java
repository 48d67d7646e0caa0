/*
 * Sends a delete request for one incident and passes the outcome to a view held through a
 * WeakReference, so each callback does nothing once that view has been cleared. deleteIncident
 * shows a loader, stores the list position and starts the service call with this controller as the
 * callback. onSuccess or onError later hides the loader. On success the view is cast to
 * IReportListingView and given the stored position, so the view passed to the constructor must
 * implement that interface.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.content.Context;

import com.android.volley.Request;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;

public class ReportDeletedController implements IBaseService, IReportDeletedController {

    private Context context;
    private WeakReference<IBaseView> view;
    /**
     * Holds only the position from the latest deleteIncident call, and onSuccess reads it back.
     */
    private int position;

    public ReportDeletedController(IBaseView view, Context context){
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();

        ((IReportListingView) view.get()).reportDeleted(position);
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();

        // A 401 response goes to onInvalidSession; every other error code goes to the general
        // onError.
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
    public void deleteIncident(String incidentId, int position) {
        // Unlike the callbacks, this does not check the weak reference, so the view must still be
        // alive when a delete starts.
        view.get().showLoader("");
        this.position = position;

        HashMap<String, String> header = Utilities.getHeader(context);
        // The incident id is sent as a request header, added to the standard headers from
        // Utilities, while the body is an empty JSON object.
        header.put("incidentId", incidentId);

        Service service = new Service();
        try {
            // This controller is passed as the callback, so the response comes back through
            // onSuccess or onError.
            service.execute("Incidents/deleteIncident", Request.Method.POST, "{}", header, ReportDeletedController.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
