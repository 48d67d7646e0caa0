/*
 * Fetches the emergency contact list from the backend and hands the parsed result to the view.
 * fetchContacts shows the loader and starts a GET request with this object as the callback.
 * onSuccess or onError then hides the loader and reports back. The view is held through a
 * WeakReference, so these callbacks return without effect once it has been collected.
 */
package com.talsavo.shepherdshield.views.tabs.emergency;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.EmergencyContactList;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class EmergencyController implements IBaseService, IEmergencyController {

    private WeakReference<IBaseView> view;
    private Context context;

    public EmergencyController(IBaseView view, Context context){
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        // Date pattern Gson applies to any Date fields. ZZ parses a numeric zone offset such as
        // +0000.
        String dateFormat = "yyyy-MM-dd'T'HH:mm:ssZZ";

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat(dateFormat);

        Gson gson = gsonBuilder.create();

        // Parsed directly into EmergencyContactList. The view is then cast to IEmergencyView, so
        // any view passed to the constructor must implement it.
        EmergencyContactList emergencyContactList = gson.fromJson(data, new TypeToken<EmergencyContactList>() {
        }.getType());

        ((IEmergencyView) view.get()).setContactsArray(emergencyContactList);
        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();

        // HTTP 401 means the session is no longer valid, so it goes to onInvalidSession instead of
        // the generic error display.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            view.get().onInvalidSession(error);
        }else{
            view.get().onError(error);
        }
    }

    @Override
    public void fetchContacts() {
        view.get().showLoader("");
        Service service = new Service();
        try {
            // Sends the body "{}" with the session headers from Utilities.getHeader. A
            // JSONException here is only logged, and the loader shown above stays visible.
            service.execute("Members/getEmergencyContactsList", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
