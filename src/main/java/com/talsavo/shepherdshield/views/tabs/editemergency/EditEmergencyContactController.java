/*
 * Fetches the emergency contact list and passes it to the view, which must implement
 * IEditEmergencyContactView. fetchContacts shows the loader and sends a GET with "{}" and the
 * Utilities.getHeader headers. onSuccess parses the response into EmergencyContactList and hands
 * its list to setContactsArray. onError hides the loader and routes 401 separately from other
 * errors.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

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
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * Controller class
 */
public class EditEmergencyContactController implements IBaseService, IEditEmergencyContactController {

    private WeakReference<IBaseView> view;
    private Context context;

    public EditEmergencyContactController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;

        // The pattern tells Gson how to read Date fields that end in a zone offset; a date in
        // another shape makes fromJson throw.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        Gson gson = gsonBuilder.create();

        Type collectionType = new TypeToken<EmergencyContactList>() {
        }.getType();
        // The TypeToken gives the target type, so the whole response body is read as one
        // EmergencyContactList object.
        EmergencyContactList contacts = gson.fromJson(data, collectionType);

        ((IEditEmergencyContactView) view.get()).setContactsArray(contacts.getContactList());

        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();

        // A 401 is sent to onInvalidSession; all other errors go to onError.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void fetchContacts() {

        // The loader shown here is hidden in both onSuccess and onError, as long as the view still
        // exists.
        view.get().showLoader("");

        Service service = new Service();
        try {
            service.execute("Members/getEmergencyContactsList", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
