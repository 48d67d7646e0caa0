/*
 * Sends an unmute request for one alert and tells the alert details view when it succeeds. unmute
 * shows the loader and posts a JSON body holding only alertId to Alerts/unmuteAlert, passing this
 * object as the callback. onSuccess calls alertUnMuted without reading the response, and onError
 * hides the loader and routes the failure. Both callbacks do nothing once the weakly held view is
 * gone.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class UnMuteController implements IBaseService, IUnmuteController {

    private Context context;
    private WeakReference<IBaseView> view;


    public UnMuteController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String result, String message) throws JSONException {
        if (view.get() == null) return;
        ((IAlertDetailsView) view.get()).alertUnMuted();
        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 response goes to onInvalidSession; any other code, such as 500, goes to the view's
        // general onError.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){ // invalid token
            view.get().onInvalidSession(error);
        }
        else{
            view.get().onError(error);
        }
    }

    @Override
    public void unmute(String alertId) {
        view.get().showLoader("");
        JsonObject alertObj = new JsonObject();
        alertObj.addProperty("alertId", alertId);

        Service service = new Service();
        try {
            service.execute("Alerts/unmuteAlert", Request.Method.POST, alertObj.toString(), Utilities.getHeader(context), this);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
