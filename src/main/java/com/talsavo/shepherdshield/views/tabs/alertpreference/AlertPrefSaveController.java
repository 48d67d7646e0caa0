/*
 * Validates and posts the user's chosen alert type and priority IDs. saveAlertTypes rejects an
 * empty selection by passing a locally built Error to the view's onError. Otherwise it shows the
 * loader and POSTs the selection serialized by Gson, with this controller as the Service callback.
 * onSuccess reports the finished save to the view, and onError separates 401 from other failures.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.AlertPreferenceSelected;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class AlertPrefSaveController implements IBaseService, IAlertPrefSaveController
{
    private WeakReference<IBaseView> view;
    private Context context;

    public AlertPrefSaveController(IBaseView pView, Context pContext)
    {
        view = new WeakReference<>(pView);
        this.context = pContext;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException
    {
        // A reply arriving after onDestroy is ignored.
        if (view.get() == null) return;
        ((IAlertPrefView) view.get()).hideLoader();
        ((IAlertPrefView) view.get()).onAlertsPreferencesSaved();
    }

    @Override
    public void onError(Error error)
    {
        if (view.get() == null) return;
        view.get().hideLoader();

        // Same split as the fetch controller: 401 means an invalid session, anything else is a
        // plain error.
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
    public void saveAlertTypes(AlertPreferenceSelected alertPreferenceSelected)
    {
        Error error = new Error();
        // Priorities are checked first, so when both lists are empty only the no-priority message
        // shows. These branches show no loader, and the Error carries only a message, going
        // straight to the view's onError.
        if (alertPreferenceSelected.getAlertPreference().getAlertPriorities().size() == 0)
        {
            error.setMessage(context.getString(R.string.alertpref_text_error_no_priority_selected));
            view.get().onError(error);
        }
        else if (alertPreferenceSelected.getAlertPreference().getAlertTypes().size() == 0)
        {
            error.setMessage(context.getString(R.string.alertpref_text_error_no_type_selected));
            view.get().onError(error);
        }
        else
        {
            // Gson serializes the selection's fields by reflection, so their names become the JSON
            // keys the endpoint receives.
            Gson gson = new Gson();

            ((IAlertPrefView) view.get()).showLoader("");

            Service service = new Service();
            try
            {
                // If building the request throws JSONException, the trace is printed and the
                // loader shown above stays up.
                service.execute("Members/setMobileUserAlertPreferences", Request.Method.POST, gson.toJson(alertPreferenceSelected), Utilities.getHeader(context), this);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Later callbacks see a null view and return.
        view.clear();
    }
}
