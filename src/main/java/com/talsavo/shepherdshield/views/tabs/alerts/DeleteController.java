/*
 * Sends a delete request for one alert and reports the result to the view it was built with. The
 * view is held weakly, so callbacks that arrive after it has been collected do nothing. delete
 * stores the position, shows the loader and starts the request with this object as the callback.
 * onSuccess passes that position to alertDeleted, and onError hides the loader and routes the
 * error.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;

public class DeleteController implements IBaseService, IDeleteController {
    private WeakReference<IBaseView> view;
    private Context context;
    /**
     * Position from the latest delete call; only one is kept, so it belongs to the most recent
     * request.
     */
    private int position;

    public DeleteController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        if (view.get() == null) return;
        ((IAlertsView) view.get()).alertDeleted(position);
        view.get().hideLoader();
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 response goes to onInvalidSession; any other error goes to onError.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void delete(String alertId, int position) {
        this.position = position;
        view.get().showLoader("");
        HashMap<String, String> header = Utilities.getHeader(context);
        header.put("alertId", alertId);
        Log.d("Response", "is " + alertId);
        Service service = new Service();
        try {
            // The alert id travels in the request headers, next to those from Utilities.getHeader,
            // with an empty JSON body.
            service.execute("Alerts/removeAlertFromList", Request.Method.GET, "{}", header, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
