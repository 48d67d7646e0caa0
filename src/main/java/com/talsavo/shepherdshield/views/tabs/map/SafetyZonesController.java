/*
 * Requests the safety zones near a coordinate and hands them to the map view. fetchSafetyZone
 * shows the loader and posts the coordinate, and the Service then calls back onSuccess or onError.
 * onSuccess parses the JSON array into SafetyZone objects and passes them to setSafetyZones. The
 * view is held weakly, so callbacks that arrive after it is gone return without touching it.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.SafetyZone;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class SafetyZonesController implements IBaseService, ISafetyZonesController {

    private WeakReference<IBaseView> view;
    private Context context;

    public SafetyZonesController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Timestamps in the response must match this pattern, with a numeric time zone offset
        // after the seconds, or parsing fails.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        Gson gson = gsonBuilder.create();
        Type listType = new TypeToken<ArrayList<SafetyZone>>() {
        }.getType();
        ArrayList<SafetyZone> safetyZones = gson.fromJson(data, listType);

        ((IMainMaps) view.get()).setSafetyZones(safetyZones);
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 response counts as an invalid session rather than an ordinary error.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
            view.get().onInvalidSession(error);
        else view.get().onError(error);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void fetchSafetyZone(double lat, double lng) {
        view.get().showLoader("");
        double[] coord = {lat, lng};
        JsonObject jsonObject = new JsonObject();
        // The pair is stored as a JSON string, not a nested array: lat 1.5 and lng 2.5 give the
        // body {"coordinates":"[1.5,2.5]"}.
        jsonObject.addProperty("coordinates", new Gson().toJson(coord));

        Service service = new Service();
        try {
            service.execute("SafetyZones/getNearbySafetyZones", Request.Method.POST, jsonObject.toString(),
                    Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
