/*
 * Saves changes to one existing location on the server, using the same callback pattern as the
 * delete controller. updateLocation turns the whole item into JSON with Gson, shows the loader and
 * posts it through Service, with this controller as the callback. On success the view's
 * locationUpdated runs, and on failure a 401 goes to onInvalidSession while other errors go to
 * onError. The view is held weakly and checked in both callbacks.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.LocationItem;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class UpdateLocationController implements IBaseService, IUpdateLocationController {

    private WeakReference<IBaseView> view;
    private Context context;

    public UpdateLocationController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }


    /**
     * The cast to ILocationView assumes that the view given to the constructor implements it, as
     * LocationFragment does.
     */
    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();
        ((ILocationView) view.get()).locationUpdated();

    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void updateLocation(LocationItem locationItem) {
        Gson gson = new Gson();
        // The whole item is serialized by Gson. Every field it writes is sent, including the name,
        // address and coordinates changed in showPlaceNameDialog.
        String json = gson.toJson(locationItem);
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Members/updateMobileUserLocation", Request.Method.POST, json, Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
