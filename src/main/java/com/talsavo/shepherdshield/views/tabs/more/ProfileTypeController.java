/*
 * Fetches the signed-in member's profile from the server and hands it to the view. fetchDetails
 * shows a loader and sends a GET with the app's headers, passing itself as the callback. onSuccess
 * hides the loader, parses the JSON into a UserProfile and calls setProfileDetails. onError hides
 * the loader, sends 401 errors to onInvalidSession and sends all other errors to onError.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class ProfileTypeController implements IBaseService, IProfileTypeController {

    /**
     * Held weakly so that a pending request does not keep the fragment alive; each callback
     * returns early once the view has been collected.
     */
    private WeakReference<IBaseView> view;
    private Context context;

    public ProfileTypeController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates in the response are parsed with this pattern, where ZZ reads a numeric zone offset
        // such as +0200.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
        Gson gson = gsonBuilder.create();
        Type type = new TypeToken<UserProfile>() {
        }.getType();
        UserProfile userProfile = gson.fromJson(data, type);

        ((IMoreFragment) view.get()).setProfileDetails(userProfile);

        Log.d("result", "is " + data);

    }

    @Override
    public void onError(Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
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
            // The empty JSON body goes with a GET; the headers from Utilities.getHeader are built
            // from the stored context.
            service.execute("Members/getMyProfile", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
