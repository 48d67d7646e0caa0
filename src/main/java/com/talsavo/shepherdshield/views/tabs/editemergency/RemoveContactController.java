/*
 * Deletes an emergency contact on the server by POSTing its index, then reports the outcome to the
 * view it was built with. The view is held through a WeakReference so a pending request does not
 * keep a closed screen alive, and each callback returns early if it is gone. On success the view
 * is told of the removal and its loader hidden. On error the loader is hidden and an HTTP 401 goes
 * to onInvalidSession, anything else to onError.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.EmergencyContact;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class RemoveContactController implements IBaseService, IRemoveContactController {
    private WeakReference<IBaseView> view;
    private Context context;

    public RemoveContactController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }
    @Override
    public void onSuccess(String data, final String message) throws JSONException {
        if (view.get() == null) return;
        ((IEditEmergencyContactView) view.get()).contactRemoved();
        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // An unauthorized response is treated as an expired session rather than a plain error.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void removeContact(EmergencyContact emergencyContact) {
        JsonObject jsonObject = new JsonObject();
        // The body carries only the index, e.g. a contact with index 2 sends {"contactIndex":2}.
        jsonObject.addProperty("contactIndex", emergencyContact.getIndex());
        Service service = new Service();
        try {
            // This controller is the callback for the request. If execute throws JSONException, it
            // is only printed, and neither onSuccess nor onError runs.
            service.execute("Members/deleteEmergencyContact", Request.Method.POST, jsonObject.toString(), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
