/*
 * Sends a mute request for an alert and reports the outcome to the alert details view. mute shows
 * the loader and posts the MuteAlert as JSON to Alerts/muteAlert, passing this object as the
 * callback. onSuccess reads the expiry time from the response and passes it to alertMuted, while
 * onError hides the loader and routes the failure. The view is held weakly, and both callbacks
 * return early, without touching the loader, once it has been cleared.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.MuteAlert;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MuteController implements IBaseService, IMuteController {

    private Context context;
    /**
     * Weak so a pending request does not keep the view alive; get() returns null after the view is
     * collected.
     */
    private WeakReference<IBaseView> view;


    public MuteController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String result, String message) throws JSONException {
        if (view.get() == null) return;
        // The trailing Z is quoted, so it is matched as literal text; the timestamp is in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Stays null if the expiry string does not match the pattern, and alertMuted then receives
        // null; a missing muteExpiryDate key instead throws JSONException out of this method.
        Date date = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            date = format.parse(jsonObject.getString("muteExpiryDate"));
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((IAlertDetailsView) view.get()).alertMuted(date);
        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){ // invalid token
            view.get().onInvalidSession(error);
        }
        else{
            view.get().onError(error);
        }
    }

    @Override
    public void mute(MuteAlert muteAlert) {
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Alerts/muteAlert", Request.Method.POST, new Gson().toJson(muteAlert), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
