/*
 * Fetches an HTML description from the Settings/getSettings endpoint and gives it to the
 * disclaimer view, wrapped in a dark-background page. fetchHtml shows the loader, adds the
 * requested type to the standard request headers and sends a GET. The service then reports back
 * through onSuccess or onError. The view is held weakly, and onDestroy drops both view and
 * context, so callbacks that arrive after that return early.
 */
package com.talsavo.shepherdshield.views.disclaimer;

import android.content.Context;

import com.android.volley.Request;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerController implements IBaseService, IDisclaimerController {

    private static String EMAIL = "email";
    private WeakReference<IBaseView> view;
    private Context context;

    public DisclaimerController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        view = null;
        context = null;
    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        // Returns when onDestroy has run or the activity has been garbage-collected.
        if (view == null || view.get() == null) return;
        view.get().hideLoader();
        // The response must be a JSON object with a "description" string, or getString throws
        // JSONException to the caller. The text goes into a body with background #3B4356 and white
        // text.
        JSONObject jsonObject = new JSONObject(response);
        ( (IDisclaimerView) view.get()).setHtml("<html> <body bgcolor=\"#3B4356\" text=\"#ffffff\">" + jsonObject.getString("description") + "</body> </html>");

    }

    @Override
    public void onError(Error error) {
        if (view == null || view.get() == null) return;
        view.get().hideLoader();
        view.get().onError(error);
    }

    @Override
    public void fetchHtml(String type) {
        // Must be called before onDestroy, because view is used here without the null check the
        // callbacks have.
        view.get().showLoader("");
        HashMap<String, String> header = Utilities.getHeader(context);
        // The setting type, such as "disclaimer", is sent as a header on the GET, not in the path.
        header.put("type", type);
        Service service = new Service();
        try {
            service.execute("Settings/getSettings", Request.Method.GET, "{}", header, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
