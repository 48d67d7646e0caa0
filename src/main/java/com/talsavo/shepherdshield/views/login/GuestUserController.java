/*
 * Signs the device up as a guest member. Each deviceCredentials overload gathers the OS release,
 * the app's version name, the device model, ANDROID_ID and, optionally, coordinates into a
 * GuestBuilder. It serializes that with Gson, shows the loader and posts it to "Members" with this
 * controller as the callback. onSuccess stores the response body as user details in
 * PreferenceManager, then notifies the login view. onError logs, hides the loader and forwards the
 * error. onDestroy clears the view and context, and each callback checks the view before using it.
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
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestUserController implements IBaseService, IGuestUserController {

    private WeakReference<IBaseView> weakView;
    private Context context;
    private PreferenceManager preferenceManager;

    public GuestUserController(IBaseView view, Context context) {
        weakView = new WeakReference<>(view);
        this.context = context;
        // The preference manager is not cleared by onDestroy, so onSuccess can still store user
        // details after the screen is gone.
        preferenceManager = PreferenceManager.getInstance(context);
    }

    @Override
    public void onDestroy() {
        weakView = null;
        context = null;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        // The string passed as data is parsed as the user details JSON. A value that is
        // not JSON makes this throw JSONException before the view is notified.
        preferenceManager.setUserDetails(new JSONObject(data));
        // Storing happens before this check, so a reply that arrives after onDestroy is still
        // saved and only the view notification is skipped. The view must implement ILoginView for
        // the cast below to succeed.
        if (weakView == null || weakView.get() == null) return;
        ((ILoginView) weakView.get()).onGuestLoginSuccess();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error customError) {
        // Logging comes before the guard, so errors are recorded even when no view remains.
        Log.e("API error", customError.toString());
        if (weakView == null || weakView.get() == null) return;
        weakView.get().hideLoader();
        weakView.get().onError(customError);
    }


    @Override
    public void deviceCredentials(String deviceToken) {
        try {
            // Reads this app's own package info for its versionName. NameNotFoundException skips
            // the whole request, before any loader is shown.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Build.VERSION.RELEASE "13" gives os "android 13". Without coordinates, the JSON has
            // no "coordinates" key.
            GuestBuilder guestBuilder = new GuestBuilder("android " + Build.VERSION.RELEASE, pInfo.versionName, deviceToken, Build.MODEL, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            guestBuilder.setSecretKey("YOUR_SECRET_KEY");
            String params = new Gson().toJson(guestBuilder);
            // Precondition: context and weakView are both used here, so this must be called before
            // onDestroy.
            weakView.get().showLoader("");
            try {
                // An exception thrown while starting the request is only printed; no callback is
                // made for it.
                new Service().execute("Members", Request.Method.POST, params, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deviceCredentials(String deviceToken, double latitude, double longitude) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Same as the overload above, but latitude and longitude are passed in that order and
            // end up as coordinates [latitude, longitude].
            GuestBuilder guestBuilder = new GuestBuilder("android " + Build.VERSION.RELEASE, pInfo.versionName, deviceToken, Build.MODEL, latitude, longitude, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            guestBuilder.setSecretKey("YOUR_SECRET_KEY");
            String params = new Gson().toJson(guestBuilder);
            weakView.get().showLoader("");
            try {
                new Service().execute("Members", Request.Method.POST, params, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
