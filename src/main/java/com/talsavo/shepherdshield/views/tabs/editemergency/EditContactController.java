/*
 * Sends an edited emergency contact to the server and reports the result to the screen that
 * requested it. editContacts shows the loader and posts the contact as JSON with the
 * Utilities.getHeader headers, passing this controller as the callback. Service then calls
 * onSuccess, which reports through IEditActionFragment.contactSaved, or onError. The view is held
 * weakly, and both callbacks return early once it is gone.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.EmergencyContact;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

/**
 * Controller class
 */
public class EditContactController implements IBaseService, IEditContactController {

    /**
     * Weak so that a pending request does not keep the screen alive.
     */
    private WeakReference<IBaseView> view;
    private Context context;

    public EditContactController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Ignores the response body; the view must implement IEditActionFragment for the success
     * dialog.
     */
    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;

        ((IEditActionFragment) view.get()).contactSaved();

        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();

        // An HTTP 401 goes to onInvalidSession instead of onError, and every other code goes to
        // onError.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void editContacts(EmergencyContact contact) {

        view.get().showLoader("");

        Service service = new Service();
        try {
            service.execute("Members/updateEmergencyContact", Request.Method.POST, new Gson().toJson(contact), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
