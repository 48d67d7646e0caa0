/*
 * Sends the user's email-notification choice to the server as a POST and reports the result back
 * to the privacy screen. toggleEmailSubscription shows the loader, builds a one-field JSON body
 * and hands it to Service with this object as the callback; Service then calls onSuccess or
 * onError. The view is held weakly, so a reply that arrives after the view is gone returns at
 * once.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class EmailController implements IBaseService, IEmailController {
    private WeakReference<IBaseView> view;
    private Context context;

    public EmailController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        // The weak reference can be cleared once the view is collected, so both callbacks check it
        // before touching the screen.
        if (view.get() == null) return;
        ((IPrivacyFragment) view.get()).emailPrefUpdated();
        // On PrivacyFragment, emailPrefUpdated starts a refetch whose showLoader runs before this
        // hideLoader.
        view.get().hideLoader();
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 is routed to onInvalidSession; any other code goes to the view's generic onError.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void toggleEmailSubscription(boolean status) {
        JsonObject object = new JsonObject();
        object.addProperty("emailNotificationsFlag", status);
        // onSuccess or onError hides the loader again.
        view.get().showLoader("");
        Service service = new Service();
        try {
            // For status true the body is {"emailNotificationsFlag":true}.
            service.execute("Members/toggleEmailSubscriptionFromMobile", Request.Method.POST, object.toString(), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
