/*
 * Loads the details of one security category from the service and hands the parsed result, or the
 * error, back to the view. fetchDetails shows the loader and sends a GET request carrying the
 * category id in its headers. The service then calls onSuccess or onError on this object, and each
 * of those hides the loader. The view is held weakly, so callbacks that arrive after it is gone do
 * nothing. The view must implement ISecurityDetailsView for the casts to succeed.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.CategoryDetails;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;

public class SecurityDetailsController implements IBaseService, ISecurityDetailsController {

    private WeakReference<IBaseView> view;
    private Context context;

    public SecurityDetailsController(IBaseView pView, Context pContext) {
        this.view = new WeakReference<>(pView);
        this.context = pContext;
    }

    @Override
    public void onSuccess(String pData, String pMessage) throws JSONException {
        // Returns early when the view has already been garbage-collected.
        if (view.get() == null) return;

        view.get().hideLoader();
        // Gson maps the response string onto CategoryDetails.
        CategoryDetails categoryDetails = new Gson().fromJson(pData, CategoryDetails.class);
        ((ISecurityDetailsView) view.get()).setCategoryDetails(categoryDetails);
    }

    @Override
    public void onError(Error pError) {
        if (view.get() == null) return;

        view.get().hideLoader();
        // A 401 code goes to the session handler instead of the details error callback.
        if (pError.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
            view.get().onInvalidSession(pError);
        else
            ((ISecurityDetailsView) view.get()).categoryDetailsError(pError);
    }

    @Override
    public void fetchDetails(String pCategoryId) {

        view.get().showLoader("");

        HashMap<String, String> headers = Utilities.getHeader(context);
        // The category id travels as a header; the request body is an empty JSON object.
        headers.put("categoryId", pCategoryId);
        Service service = new Service();
        try {
            service.execute("Categories/getCategoryDetails", Request.Method.GET, "{}", headers, SecurityDetailsController.this);
        } catch (JSONException pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
