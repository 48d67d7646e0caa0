/*
 * Fetches a settings page's HTML over the network and hands it to a weakly held view. fetchHtml
 * shows the loader, adds the requested type to the standard headers and starts a GET with this
 * object as the callback. onSuccess or onError then ends the cycle by hiding the loader, but only
 * if the view is still referenced.
 */
package com.talsavo.shepherdshield.views.tabs.webfrag;

import android.content.Context;

import com.android.volley.Request;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragmentController implements IBaseService, IWebFragmentController {
    /**
     * Held weakly so a pending request does not keep the view reachable, and callbacks return
     * early once it is cleared.
     */
    private WeakReference<IBaseView> view;
    private Context context;

    public WebFragmentController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        // Throws JSONException if there is no 'description' string; the text is wrapped in a page
        // with a dark background and white text.
        JSONObject res = new JSONObject(data);
        ((IWebFragment)view.get()).setHtml("<html> <body bgcolor=\"#3B4356\" text=\"#ffffff\">" + res.getString("description") + "</body> </html>");
        view.get().hideLoader();
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 response is treated as an expired session rather than a general error.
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
    public void fetchHtml(String type) {
        // No null check here: the view is assumed to still be referenced when a fetch starts.
        view.get().showLoader("");

        HashMap<String, String> header = Utilities.getHeader(context);
        // The page type travels as a 'type' header on a GET with an empty JSON body.
        header.put("type", type);
        Service service = new Service();
        try {
            service.execute("Settings/getSettings", Request.Method.GET, "{}", header, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
