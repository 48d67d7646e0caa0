/*
 * Sends a new emergency contact to the server and reports the outcome to the screen that asked for
 * it. addContacts shows the loader and posts the contact as JSON with the headers from
 * Utilities.getHeader. It passes this controller as the callback, so Service later calls onSuccess
 * or onError. The view is held weakly, and both callbacks return early once it has been collected.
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

import org.json.JSONException;

/**
 * Controller class
 */
public class AddContactController implements IBaseService, IAddContactController {

    /**
     * Weak so that a pending request does not keep a closed screen alive; the callbacks check
     * get() for null first.
     */
    private WeakReference<IBaseView> view;
    private Context context;

    public AddContactController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Ignores data and message. The view must also implement IEditActionFragment, because success
     * is reported through contactSaved before the loader is hidden.
     */
    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;

        ((IEditActionFragment) view.get()).contactSaved();

        view.get().hideLoader();
    }

    /**
     * Every error is passed to the view's onError after the loader is hidden.
     */
    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        view.get().onError(error);
    }

    @Override
    public void addContacts(EmergencyContact contact) {

        view.get().showLoader("");

        Service service = new Service();
        try {
            service.execute("Members/addEmergencyContact", Request.Method.POST, new Gson().toJson(contact), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
