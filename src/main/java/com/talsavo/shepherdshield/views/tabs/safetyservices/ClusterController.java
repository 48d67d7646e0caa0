/*
 * Fetches nearby police, fire and hospital services for a coordinate and passes them, with marker
 * icons set, to the view. fetchSafetyServices shows the loader and posts the coordinates;
 * onSuccess parses the reply into safetyServices and restarts loader 0, whose onCreateLoader wraps
 * that object in a MarkerLoader. onLoadFinished hands the result to the view, which must also
 * implement ISafetyServices, and hides the loader. The view is held weakly and onDestroy clears
 * context, so replies after teardown are dropped.
 */
package com.talsavo.shepherdshield.views.tabs.safetyservices;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.SafetyServices;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClusterController implements IBaseService, IClusterController, LoaderManager.LoaderCallbacks<SafetyServices> {

    private static final String TAG = "ClusterController";
    /**
     * Held weakly so a pending request does not keep the view alive.
     */
    private WeakReference<IBaseView> view;
    private MarkerLoader markerLoader;
    private FragmentActivity context;
    /**
     * Written by onSuccess and read by onCreateLoader, so it must be set before loader 0 is
     * created.
     */
    private SafetyServices safetyServices;

    public ClusterController(IBaseView view, FragmentActivity context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // onSuccess drops a reply that arrives after this, since it needs context for the loader
        // manager.
        this.context = null;
    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        if (context == null || view.get() == null) return;
        Log.d("Service", response);


        GsonBuilder builder = new GsonBuilder();
        // Date fields in the reply are parsed with this pattern, which ends in a numeric zone
        // offset.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        Gson gson = builder.create();
        Type servicesType = new TypeToken<SafetyServices>() {
        }.getType();
        safetyServices = gson.fromJson(response, servicesType);
        Log.d("Service", safetyServices.getFireDepartments().size() + "," + safetyServices.getHospitals().size() + "," + safetyServices.getPoliceDepartments().size());
        // Loader id 0 is destroyed and recreated so that onCreateLoader builds a new MarkerLoader
        // with these services. initLoader alone would reuse an existing loader still holding the
        // older data.
        Loader<SafetyServices> loader = this.context.getLoaderManager().getLoader(0);
        if (loader != null) {
            this.context.getLoaderManager().destroyLoader(0);
        }
        this.context.getLoaderManager().initLoader(0, null, this).forceLoad();

    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        Log.d("Service", error.toString());
        view.get().hideLoader();
        // A 401 reply is reported as an invalid session instead of a general error.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void fetchSafetyServices(double latitude, double longitude) {
        view.get().showLoader("");
        // The body sent is {"coordinates":[latitude,longitude]}, latitude first.
        JSONArray coordinates = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            coordinates.put(latitude);
            coordinates.put(longitude);
            object.put("coordinates", coordinates);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Service service = new Service();
        try {
            // The service reports back through onSuccess or onError on this controller.
            service.execute("Contents/getContents", Request.Method.POST, object.toString(), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<SafetyServices> onCreateLoader(int id, Bundle args) {
        // A new loader is built around the current safetyServices each time loader 0 is created.
        markerLoader = new MarkerLoader(context, safetyServices);
        markerLoader.forceLoad();
        Log.i("Loader", "onCreateLoader");
        return markerLoader;
    }

    @Override
    public void onLoadFinished(Loader<SafetyServices> loader, SafetyServices data) {
        if (view.get() == null) return;
        Log.i("Loader", "onLoadFinished");
        (( ISafetyServices)view.get()).setSafetyServices(data);
        this.view.get().hideLoader();
    }

    @Override
    public void onLoaderReset(Loader<SafetyServices> loader) {

    }
}
