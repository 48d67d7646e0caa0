/*
 * Fetches the list of alert types from the backend for the alert filter screen and hands it to the
 * view. fetchAlertTypes shows the loader and issues a GET through Service, with this controller as
 * the callback. Service later calls onSuccess or onError, which both hide the loader and route the
 * result to the view. The view is held through a weak reference, so each callback first checks
 * that it is still present.
 */
package com.talsavo.shepherdshield.views.tabs.alertfilter;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.AlertType;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class AlertFilterController implements IBaseService, IAlertTypesController {
    /**
     * Weak, so a pending request does not keep a destroyed fragment reachable; callbacks return
     * early once the reference is cleared.
     */
    private WeakReference<IBaseView> view;
    private Context context;

    public AlertFilterController(IBaseView view, Context context) {
        this.view = new WeakReference<IBaseView>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ").create();
        // The anonymous TypeToken subclass captures the generic type ArrayList<AlertType>, so Gson
        // builds AlertType elements instead of untyped maps.
        Type listType = new TypeToken<ArrayList<AlertType>>() {
        }.getType();
        ArrayList<AlertType> alertTypes = gson.fromJson(data, listType);

        ((IAlertFilterView) view.get()).setAlertTypesArray(alertTypes);
        ((IAlertFilterView) view.get()).hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 status is treated as an invalid session; every other code goes to the view's
        // general error handler.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void fetchAlertTypes() {
        ((IAlertFilterView) view.get()).showLoader("");
        Service service = new Service();
        try {
            // Sends an empty JSON body with the headers from Utilities; the response arrives later
            // through onSuccess or onError on this object.
            service.execute("AlertTypes/getAlertTypes", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
