/*
 * Fetches the positions of users near a given point and delivers them to the map screen as Person
 * objects. fetchNearByUsers shows the loader and posts the coordinates, registering itself as the
 * Service callback. onSuccess reads the response as a list of latitude and longitude pairs, wraps
 * each pair in a Person and passes the list to the view through IMainMaps. onError hides the
 * loader and sends a 401 to the invalid-session handler. Both callbacks return early once the
 * weakly held view is gone.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.content.Context;

import com.android.volley.Request;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Person;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NearByUserController implements IBaseService, INearByUserController {
    private WeakReference<IBaseView> view;
    private Context context;

    public NearByUserController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String results, String message) throws JSONException {
        if (view.get() == null) return;
        // The loader is hidden before parsing, so a response that fails to parse still leaves it
        // cleared.
        view.get().hideLoader();
        final String format = "yyyy-MM-dd'T'HH:mm:ssZZ";
        GsonBuilder gb = new GsonBuilder();
        gb.setDateFormat(format);
        Gson gson = gb.create();

        Type listType = new TypeToken<ArrayList<double[]>>() {
        }.getType();
        ArrayList<double[]> lstCoordinates = gson.fromJson(results, listType);

        List<Person> list= new ArrayList<>();

        // Each pair is read as [latitude, longitude], and only the position goes into the Person.
        // For example, [[1.0,2.0],[3.0,4.0]] gives two Persons at (1,2) and (3,4). An empty array
        // still reaches the view as an empty list.
        for (int i=0;i<lstCoordinates.size();i++){
            double lat = lstCoordinates.get(i)[0];
            double lng = lstCoordinates.get(i)[1];
            Person person = new Person(new LatLng(lat,lng));
            list.add(person);
        }
        ((IMainMaps)view.get()).setNearByUsers(list);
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
    public void fetchNearByUsers(double latitude, double longitude) {
        view.get().showLoader("");
        // Latitude comes first and longitude second, the same order onSuccess reads the response
        // pairs in.
        double[] coordinates = new double[]{latitude, longitude};
        JsonObject jsonObject = new JsonObject();
        Gson gson = new Gson();
        // The array is turned into text and added as a string property. For example, latitude 1.5
        // and longitude 2.5 give the body {"coordinates":"[1.5,2.5]"}, with the array quoted
        // rather than nested as a JSON array.
        String jsonCoordinates = gson.toJson(coordinates);
        jsonObject.addProperty("coordinates", jsonCoordinates);

        Service service = new Service();
        try {
            service.execute("Members/getNearbyMobileUsers", Request.Method.POST, jsonObject.toString(),
                    Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
