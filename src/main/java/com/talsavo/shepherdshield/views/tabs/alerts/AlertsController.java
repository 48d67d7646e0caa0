/*
 * Fetches the signed-in user's alerts with a GET request and hands the parsed list to the view.
 * The controller passes itself to Service as the callback, so onSuccess and onError are where
 * results arrive. fetchAlerts starts the request and shows the loader. Each callback hides it:
 * onSuccess parses the JSON into Alert objects, and onError sends HTTP 401 to the invalid-session
 * handler. The view is held weakly, and both callbacks return early once it is gone. The view must
 * also implement IAlertsView.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class AlertsController implements IBaseService, IAlertsController {

    private WeakReference<IBaseView> view;
    private Context context;

    public AlertsController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        // If the view has been collected, the response is dropped and no loader call is made.
        if (view.get() == null) return;

        GsonBuilder builder = new GsonBuilder();
        // This pattern lets Gson parse timestamps with a numeric zone offset, such as a "+0000"
        // suffix, into the Alert date fields.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        Gson gson = builder.create();
        // The TypeToken keeps the ArrayList<Alert> element type, which erasure would otherwise
        // lose, so Gson builds Alert objects.
        ArrayList<Alert> alerts = gson.fromJson(response, new TypeToken<ArrayList<Alert>>(){}.getType());
        ((IAlertsView) view.get()).setAlertsArray(alerts);

        Log.d("dialog", "Alerts");
        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {    // Session is no longer valid
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void fetchAlerts() {
        String relativeUrl = "Alerts/userAlerts";
        Service service = new Service();
        try {
            // The GET sends an empty JSON object as the body, along with the headers built from
            // the context.
            service.execute(relativeUrl, Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            // A JSONException is only printed; the loader is still shown below, and no callback
            // will hide it.
            e.printStackTrace();
        }

        ((IAlertsView) view.get()).showLoader("");
    }
}
