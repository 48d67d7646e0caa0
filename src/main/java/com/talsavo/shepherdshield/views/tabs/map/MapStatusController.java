/*
 * Loads privacy flags from the server and passes them to the map screen. fetchDetails shows the
 * loader and sends a GET with an empty JSON object body, with itself as the Service callback.
 * onSuccess maps the whole response body onto a PrivacyFlags object and hands it to the view
 * through IMainMaps. On error the loader is hidden, a 401 goes to the invalid-session handler and
 * all other codes go to the generic error handler.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.PrivacyFlags;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class MapStatusController implements IBaseService, IPrivacyController {
    private WeakReference<IBaseView> view;
    private Context context;

    public MapStatusController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String results, String message) throws JSONException {
        if (view.get() == null) return;
        Gson gson = new Gson();
        // The body is parsed as a single object, not a list. Gson ignores unknown keys and leaves
        // missing fields at their defaults.
        PrivacyFlags privacyFlags = gson.fromJson(results, PrivacyFlags.class);
        ((IMainMaps)view.get()).detailsFetched(privacyFlags);
        // Unlike the error path, the loader is hidden only after the view has received the flags.
        view.get().hideLoader();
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
    public void fetchDetails() {
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Members/getUserPrivacyFlags", Request.Method.GET, "{}",
                    Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
