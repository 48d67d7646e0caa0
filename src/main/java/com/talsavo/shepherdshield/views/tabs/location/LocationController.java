/*
 * Loads the user's saved locations from the server and hands them to the location view.
 * fetchSavedLocations shows the loader and starts a Service GET with this object as the callback.
 * onSuccess parses the JSON array into LocationItem objects and passes the list to
 * ILocationView.setLocationArray. onError hides the loader and routes the error by status code,
 * and both callbacks do nothing once the weakly held view has been collected.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.LocationItem;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class LocationController implements IBaseService, ILocationController {
    private WeakReference<IBaseView> view;
    private Context context;

    public LocationController(IBaseView view, Context context){
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        if (view.get() == null) return;
        this.view.get().hideLoader();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields in the response are parsed with this pattern, which ends in a numeric
        // time-zone offset.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        Gson gson = gsonBuilder.create();
        // The TypeToken keeps the generic element type that erasure would lose, so Gson builds
        // LocationItem objects instead of plain maps.
        ArrayList<LocationItem> locations = gson.fromJson(response, new TypeToken<ArrayList<LocationItem>>(){}.getType());
        ILocationView locationView = (ILocationView)this.view.get();
        locationView.setLocationArray(locations);
        this.view.get().hideLoader();
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        this.view.get().hideLoader();
        // A 401 response is treated as an expired session; all other codes go to the view's
        // general error handler.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            this.view.get().onInvalidSession(error);
        }else{
            this.view.get().onError(error);
        }
    }

    @Override
    public void fetchSavedLocations() {
        this.view.get().showLoader("");

        Service service = new Service();
        try {
            // Sent as a GET, with an empty JSON object as the body, and the headers from
            // Utilities.getHeader.
            service.execute("Members/getMobileUserSavedLocations", Request.Method.GET, "{}", Utilities.getHeader(this.context), this);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
