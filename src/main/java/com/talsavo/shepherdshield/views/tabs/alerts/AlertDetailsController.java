/*
 * Fetches one alert's details from the server and reports the outcome to a detail view.
 * fetchDetails shows the view's loader, sends the alert id and a JSON content type as request
 * headers through the Retrofit client, and handles the reply asynchronously. Each outcome hides
 * the loader and calls one of setAlertDetails, alertUnpublished or alertDetailsError. The view is
 * held weakly, so callbacks that arrive after it is gone return without doing anything. The view
 * must also implement IAlertDetailsView, because results are delivered by casting to it.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.content.Context;
import android.util.Log;

import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.AlertDummy;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.ApiService;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.RetrofitInterface;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertDetailsController implements IBaseService, IAlertDetailsController {
    /**
     * Held weakly so a pending request does not keep a closed screen alive. get() may return null
     * at any point.
     */
    private WeakReference<IBaseView> view;
    private Context context;

    public AlertDetailsController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // An HTTP 401 means the session is no longer valid and goes to onInvalidSession. Any other
        // code, for example 500, is shown as a details error.
        if (error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            ((IAlertDetailsView) view.get()).alertDetailsError(error);
        }
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void fetchDetails(Alert alert) {
        // Unlike the callbacks, this step does not check for a cleared view, so fetchDetails is
        // expected to be called while the view still exists.
        view.get().showLoader("");
        HashMap<String, String> headerMap = Utilities.getHeader(context);
        Log.d("service alert id", "is " + alert.getAlertId());
        // The alert id travels as a header added to the common headers from Utilities.getHeader,
        // not in the URL or the body.
        headerMap.put("alertId", alert.getAlertId());

        headerMap.put("Content-Type", "application/json");

        RetrofitInterface apiInterface = ApiService.getClient().create(RetrofitInterface.class);
        Call<AlertDummy> call = apiInterface.getMessage(headerMap);
        call.enqueue(new Callback<AlertDummy>() {
            @Override
            public void onResponse(Call<AlertDummy> call, Response<AlertDummy> response) {
                if (view.get() == null) return;


                // Two status levels are checked: first the HTTP status, then the code field inside
                // the body. For example, an HTTP 200 whose body carries code 404 becomes
                // alertUnpublished with the message "Alert not active".
                if (response.isSuccessful()) {

                    if (response.body().getCode() == 200) {
                        view.get().hideLoader();
                        // The loader is already hidden at this point, and any exception thrown
                        // while the view applies the data is swallowed.
                        try {
                             ((IAlertDetailsView) view.get()).setAlertDetails(response.body().getData());

                        } catch (Exception ex) {
                        }
                    } else if (response.body().getCode() == 404) {
                        view.get().hideLoader();
                        Error err = new Error();
                        err.setMessage("Alert not active");

                        err.setCode(response.body().getCode());
                        ((IAlertDetailsView) view.get()).alertUnpublished(err);

                    } else {
                        view.get().hideLoader();
                        Error err = new Error();
                        err.setMessage("something went wrong ");

                        err.setCode(response.body().getCode());
                        ((IAlertDetailsView) view.get()).alertDetailsError(err);

                    }
                } else {

                    // For a non-2xx HTTP status, the error is sent with only a message; the status
                    // code is not copied into it.
                    response.errorBody();
                    view.get().hideLoader();
                    Error err = new Error();
                    err.setMessage("something went wrong ");
                    ((IAlertDetailsView) view.get()).alertDetailsError(err);

                }
            }

            @Override
            public void onFailure(Call<AlertDummy> call, Throwable t) {
                // Network failures and failures while reading the response land here and produce
                // the same generic error.
                if (view.get() == null) return;
                view.get().hideLoader();
                Error err = new Error();
                err.setMessage("something went wrong ");

                ((IAlertDetailsView) view.get()).alertDetailsError(err);
            }
        });
    }
}
