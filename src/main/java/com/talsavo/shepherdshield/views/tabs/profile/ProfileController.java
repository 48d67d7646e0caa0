/*
 * Fetches the current member's profile over the network and reports the outcome to a view held by
 * weak reference. fetchDetails shows a loader and sends a GET with headers from Utilities, passing
 * itself as the callback. onSuccess hides the loader and parses the JSON into a UserProfile for
 * the view. onError routes HTTP 401 to the view's invalid-session handling and other codes to its
 * error display.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class ProfileController implements IBaseService, IProfileController {

    public IBaseView iLoginView;
    /**
     * Weak so an in-flight request does not keep a destroyed fragment alive; each callback returns
     * early once the view is gone.
     */
    private WeakReference<IBaseView> view;

    private Context context;

    public ProfileController(IBaseView view,Context context) {
        this.view = new WeakReference<>(view);
        this.context=context;
    }
    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();
        Gson gson = new GsonBuilder().create();
        // The TypeToken gives Gson the target type. The view is then cast to IProfileView, so the
        // view given to the constructor must implement it.
        Type profileType = new TypeToken<UserProfile>() {}.getType();
        UserProfile  userProfile = gson.fromJson(data, profileType);
        ((IProfileView) view.get()).setProfileDetails(userProfile);
        Log.d("result", "is " + data);

    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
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
    public void fetchDetails() {
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Members/getMyProfile", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
