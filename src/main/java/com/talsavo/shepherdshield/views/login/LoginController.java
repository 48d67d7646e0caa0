/*
 * Sends sign-in and profile requests through Service, with this object as the callback, and passes
 * the replies to the view. Both userCredentials overloads combine the user's input with device
 * data (OS release, app version name, model, ANDROID_ID) in a SigninBuilder, serialize it with
 * Gson, show the loader and POST it. fetchProfileDetails raises the profileApi flag before its
 * GET, and onSuccess reads that flag to tell a profile reply from a login reply. One flag routes
 * every reply, so a profile fetch and a login that overlap would have their replies read the wrong
 * way.
 */
package com.talsavo.shepherdshield.views.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginController implements IBaseService, ILoginController {

    /**
     * Held weakly so that a pending request does not keep the screen alive; each reply handler
     * checks both the reference and its target before calling the view.
     */
    private WeakReference<IBaseView> view;
    private Context context;
    private PreferenceManager preferenceManager;
    /**
     * True only from fetchProfileDetails until its reply or error arrives; onSuccess and onError
     * both reset it.
     */
    private boolean profileApi;

    public LoginController(IBaseView loginView, Context context) {
        this.view = new WeakReference<>(loginView);
        this.context = context;
        preferenceManager = PreferenceManager.getInstance(context);
        profileApi = false;
    }

    @Override
    public void onDestroy() {
        // After this, view and context are null, and every request method here uses them, so none
        // may be called afterwards; a reply that arrives later is dropped.
        view = null;
        context = null;
    }

    @Override
    public void onSuccess(String result, String message) throws JSONException {

        // The flag is cleared before parsing, so the next reply is taken as a login reply even if
        // this one fails to parse.
        if (profileApi) {
            profileApi = false;
            Gson gson = new GsonBuilder().create();
            // The TypeToken hands Gson the full target type; parsing runs before the view check,
            // so a reply is parsed even when nobody is left to show it.
            UserProfile userProfile = gson.fromJson(result, new TypeToken<UserProfile>() {
            }.getType());
            if (view == null || view.get() == null) return;
            ((ILoginView) view.get()).setProfile(userProfile);
        } else {
            // The login reply is stored before the view check, so the user details are saved even
            // if the screen is gone; a result that is not a JSON object makes the JSONObject
            // constructor throw JSONException, which leaves onSuccess.
            preferenceManager.setUserDetails(new JSONObject(result));
            if (view == null || view.get() == null) return;
            ((ILoginView) view.get()).onLoginSuccess();
        }
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        // A failed profile fetch clears the flag too, so the next reply is read as a login reply.
        profileApi = false;
        Log.e("API error", error.toString());
        if (view == null || view.get() == null) return;
        // The loader is hidden before the error is shown; onSuccess never calls hideLoader, so on
        // success hiding it is left to the view's callbacks.
        view.get().hideLoader();
        view.get().onError(error);

    }

    @Override
    public void userCredentials(String email, String password, String deviceToken, double latitude, double longitude) {
        try {

            // Reads this app's own package info for versionName; if the lookup throws
            // NameNotFoundException, neither the loader nor the request is reached.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // The os field is "android" plus the release, for example "android 13" when
            // Build.VERSION.RELEASE is "13".
            SigninBuilder builder = new SigninBuilder(
                    email, password,
                    "android" + " " + Build.VERSION.RELEASE,
                    pInfo.versionName, deviceToken,
                    Build.MODEL,
                    latitude, longitude,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            String json = new Gson().toJson(builder);

            // Shown only after the payload is built, so a failed package lookup leaves the screen
            // without a loader.
            view.get().showLoader("");

            try {
                // This uses the same endpoint and method as the overload without coordinates and
                // sends no header. The profile fetch below is the only call here that adds
                // Utilities.getHeader.
                new Service().execute("Members/login", Request.Method.POST, json, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchProfileDetails() {
        // Set before the request so that onSuccess routes the reply to setProfile rather than
        // onLoginSuccess.
        profileApi = true;

        Service service = new Service();

        try {
            // A GET with an empty JSON body; unlike the login calls it carries the header from
            // Utilities.getHeader, and a JSONException from that call or from execute is only
            // printed.
            service.execute("Members/getMyProfile", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userCredentials(String email, String password, String deviceToken) {
        try {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Without coordinates SigninBuilder leaves that field null, and a default Gson omits
            // null fields, so the JSON has no coordinates key.
            SigninBuilder builder = new SigninBuilder(
                    email, password,
                    "android" + " " + Build.VERSION.RELEASE,
                    pInfo.versionName, deviceToken,
                    Build.MODEL,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            String json = new Gson().toJson(builder);

            view.get().showLoader("");

            try {
                new Service().execute("Members/login", Request.Method.POST, json, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
