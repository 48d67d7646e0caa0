/*
 * Loads safety zone details for an alert id and hands them to the map screen. fetchSafetyZone
 * shows the loader and posts the id in a JSON body, registering itself as the Service callback.
 * onSuccess parses the response as a list of SafetyZone objects and passes it to the view through
 * IMainMaps. onError hides the loader and sends a 401 to the invalid-session handler and other
 * codes to the generic handler. Both callbacks return early once the weakly held view is gone.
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

public class SafetyZoneAlertController implements IBaseService, ISafetyZoneAlertController {
    private WeakReference<IBaseView> view;
    private Context context;

    public SafetyZoneAlertController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String results, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();

        // Any Date fields declared by SafetyZone are read with this pattern: a date and time
        // followed by a numeric zone offset such as +0530.
        final String format = "yyyy-MM-dd'T'HH:mm:ssZZ";

        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat(format);
        Gson gson = gb.create();

        Type listType = new TypeToken<ArrayList<SafetyZone>>() {
        }.getType();

        // The response must be a JSON array, even for a single zone. Each element becomes one
        // SafetyZone, and the list is passed to the view as parsed.
        ArrayList<SafetyZone> safetyZones = gson.fromJson(results, listType);
        ((IMainMaps)view.get()).setSafetyZones(safetyZones);
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 goes to onInvalidSession, and every other code goes to the generic onError.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }

    }

    @Override
    public void fetchSafetyZone(double latitude, double longitude, String safetyZoneAlertId) {
        view.get().showLoader("");
        JsonObject jsonObject = new JsonObject();
        // For example, an id of "abc" gives {"safetyZoneId":"abc"}, and a null id is stored as
        // JSON null.
        jsonObject.addProperty("safetyZoneId", safetyZoneAlertId);

        Service service = new Service();
        try {
            service.execute("SafetyZones/getNearbySafetyZonesDetails", Request.Method.POST, jsonObject.toString(),
                    Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
