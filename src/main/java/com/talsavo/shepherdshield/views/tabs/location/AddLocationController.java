/*
 * Sends a place picked in the map search to the server as a new saved location and reports the
 * result to a view that is held weakly. addLocation shows the loader, builds the request body and
 * passes itself to Service as the callback, so Service later calls onSuccess or onError. Both
 * callbacks stop early when the view has been collected. onSuccess casts the view to ILocationView
 * to signal the addition, so the view passed in must implement that interface.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.content.Context;

import com.android.volley.Request;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.Location;
import com.talsavo.shepherdshield.models.LocationItem;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class AddLocationController implements IBaseService, IAddLocationController {
    /**
     * Held weakly so the view can be collected while a request is pending; each callback checks
     * get() for null first.
     */
    private WeakReference<IBaseView> view;
    private Context context;

    public AddLocationController(IBaseView view, Context context){
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        if (view.get() == null) return;
        ILocationView locationView = (ILocationView)this.view.get();
        locationView.locationAdded();
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        this.view.get().hideLoader();
        // HTTP 401 means the session is no longer valid and goes to onInvalidSession; every other
        // code goes to the generic onError.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            this.view.get().onInvalidSession(error);
        }else{
            this.view.get().onError(error);
        }
    }

    @Override
    public void addLocation(Place place, String mappedName) {
        Gson gson = new Gson();
        // Coordinates are stored as latitude, then longitude, under the type Point.
        Location location = new Location("Point", place.getLatLng().latitude, place.getLatLng().longitude);

        this.view.get().showLoader("");
        Service service = new Service();
        try {
            // Sent as a POST. The body is the LocationItem as JSON: the place address,
            // three empty strings, the chosen name and the point.
            service.execute("Members/addMobileUserLocation", Request.Method.POST, gson.toJson(new LocationItem(place.getAddress().toString(), "", "", "", mappedName, location)), Utilities.getHeader(this.context), this);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
