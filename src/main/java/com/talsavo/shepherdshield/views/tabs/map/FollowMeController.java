/*
 * Turns the member's location-sharing flag on or off on the server and reports the result to the
 * map screen. followMe shows the loader and posts a one-property JSON body through Service,
 * passing itself as the callback, and Service then calls onSuccess or onError. The view is held
 * weakly, so both callbacks do nothing once it is gone. The view must also implement IMainMaps,
 * because onSuccess casts it to that type.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class FollowMeController implements IBaseService, IFollowMeController {
    private WeakReference<IBaseView> view;
    private Context context;

    public FollowMeController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String results, String message) throws JSONException {
        if (view.get() == null) return;
        ((IMainMaps)view.get()).locationShared();
        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // The loader is hidden on every error. A 401 is passed to onInvalidSession, and any other
        // code goes to the generic onError.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }

    }

    @Override
    public void followMe(boolean enable) {
        JsonObject jsonObject = new JsonObject();
        // For example, enable=true produces the body {"shareMylocation":true}.
        jsonObject.addProperty("shareMylocation", enable);
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Members/updateShareMyLocationFlag", Request.Method.POST, jsonObject.toString(), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }
}
