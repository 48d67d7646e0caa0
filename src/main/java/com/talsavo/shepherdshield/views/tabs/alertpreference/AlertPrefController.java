/*
 * Loads the user's alert preferences from the server and hands them to the view. fetchAlertTypes
 * shows the loader and sends a GET through Service, with this controller as the callback that
 * receives onSuccess or onError. The view is held weakly, and both callbacks return early once it
 * has been collected or cleared by onDestroy.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.AlertPreferences;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class AlertPrefController implements IBaseService, IAlertPrefController
{
    private WeakReference<IBaseView> view;
    private Context context;

    public AlertPrefController(IBaseView pView, Context pContext)
    {
        view = new WeakReference<>(pView);
        this.context = pContext;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException
    {
        // A response arriving after onDestroy, or after the view is collected, is dropped here.
        if (view.get() == null) return;
        view.get().hideLoader();

        // parse the response using the API date format
        GsonBuilder builder = new GsonBuilder();
        // Gson uses this pattern for any Date fields in the response JSON.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");

        Gson gson = builder.create();

        // The cast requires the view passed to the constructor to implement IAlertPrefView, as
        // AlertPreferenceFragment does.
        AlertPreferences alertPreferences = gson.fromJson(data, new TypeToken<AlertPreferences>()
        {
        }.getType());
        ((IAlertPrefView) view.get()).setAlertsPreferences(alertPreferences);
    }

    @Override
    public void onError(Error error)
    {
        if (view.get() == null) return;
        view.get().hideLoader();

        // A 401 goes to onInvalidSession for session handling; every other code goes to the view's
        // generic error display.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
        {
            view.get().onInvalidSession(error);
        }
        else
        {
            view.get().onError(error);
        }
    }

    @Override
    public void fetchAlertTypes()
    {
        view.get().showLoader("");

        Service service = new Service();
        try
        {
            // GET with an empty JSON body and headers from Utilities.getHeader. If execute throws
            // JSONException, the trace is printed and no callback follows.
            service.execute("Members/getMobileUserAlertPreferences", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        // After this, onSuccess and onError return immediately.
        view.clear();
    }
}
