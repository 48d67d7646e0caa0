/*
 * Loads the user's privacy flags from the server with a GET and passes them, parsed into
 * PrivacyFlags, to the privacy screen. fetchDetails shows the loader and starts the request, and
 * Service calls back onSuccess or onError. Unlike the other two controllers, errors other than 401
 * go to errorWhileFetchingDetails, so the screen can show its empty panel instead of a generic
 * error.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.PrivacyFlags;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class PrivacyController implements IBaseService, IPrivacyController {
    private WeakReference<IBaseView> view;
    private Context context;

    public PrivacyController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        // Gson maps the JSON fields in data onto PrivacyFlags; detailsFetched runs before
        // hideLoader.
        PrivacyFlags privacyFlags = new Gson().fromJson(data, PrivacyFlags.class);
        ((IPrivacyFragment) view.get()).detailsFetched(privacyFlags);
        view.get().hideLoader();
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 ends the session through onInvalidSession rather than the empty panel.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            ((IPrivacyFragment) view.get()).errorWhileFetchingDetails(error);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void fetchDetails() {
        view.get().showLoader("");
        Service service = new Service();
        try {
            // A GET still passes "{}" as the body string.
            service.execute("Members/getUserPrivacyFlags", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
