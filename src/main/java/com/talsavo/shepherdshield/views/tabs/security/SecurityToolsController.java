/*
 * Loads the category list from the "Categories/getCategoriesList" endpoint through Service, using
 * GET with an empty JSON body, and acts as the service's callback. fetchTools shows the loader and
 * starts the request. onSuccess parses the response into an ArrayList of Category and passes it to
 * the view, and onError sends HTTP 401 to onInvalidSession and other errors to onError. The view
 * is held weakly, and both callbacks return early once it has been collected.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Category;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class SecurityToolsController implements IBaseService, ISecurityToolsController{

    private Context context;
    private WeakReference<IBaseView> view;

    public SecurityToolsController(IBaseView view, Context context){
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        if (view.get() == null) return;
        GsonBuilder builder = new GsonBuilder();
        // This is the pattern Gson uses to parse any Date fields in Category.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        ArrayList<Category> categories = builder.create()
                .fromJson(response, new TypeToken< ArrayList<Category>>(){}.getType());
        ((ISecurityView) this.view.get()).setSecurityArray(categories);
        view.get().hideLoader();
    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // hideLoader runs first in both cases; a 401 counts as an invalid session, and every other
        // code is shown as a general error.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void fetchTools() {
        // The view is dereferenced without a check, so this must be called only while the view is
        // still alive.
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Categories/getCategoriesList", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }

}
