/*
 * Sends a registration request, shows the reply to the view through onMailSent, and logs an app
 * event with the Facebook AppEventsLogger. Both overloads first record the email and user name,
 * then combine them with device data in a RegisterUserBuilder and POST its JSON to "Members" with
 * this object as the callback. onSuccess reads the recorded values for the event, so the most
 * recent call's values are the ones reported.
 */
package com.talsavo.shepherdshield.views.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class RegisterUserController implements IBaseService, IRegisterUserController {
    /**
     * Weak so that a pending request does not hold the screen; the reply handlers check both the
     * reference and its target.
     */
    private WeakReference<IBaseView> view;
    private Context context;
    private PreferenceManager preferenceManager;
    /**
     * Both overloads set these before the request, so that onSuccess can report them.
     */
    private String sEmail, sUserName;
    /**
     * Created once from the context and kept after onDestroy, so onSuccess can still log its event
     * when the view is gone.
     */
    private final AppEventsLogger logger;

    public RegisterUserController(IBaseView loginView, Context context) {
        this.view = new WeakReference<>(loginView);
        this.context = context;
        preferenceManager = PreferenceManager.getInstance(context);
        logger = AppEventsLogger.newLogger(context);
    }

    /**
     * After this, view and context are null, and no request may be made; a later reply is dropped.
     */
    @Override
    public void onDestroy() {
        view = null;
        context = null;
    }

    @Override
    public void onSuccess(String result, String message) throws JSONException {
        // Logs the full reply at error level under a fixed tag, whatever the reply holds.
        Log.e("resssss", result);
        // The view is told only if it still exists, but the event below is logged in either case.
        if (view != null && view.get() != null)
            ((ILoginView) view.get()).onMailSent(result);
        // contact_number and address are always sent as empty strings; only email and user name
        // carry data.
        Bundle eventParameters = new Bundle();
        eventParameters.putString("email_id", sEmail);
        eventParameters.putString("username", sUserName);
        eventParameters.putString("contact_number", "");
        eventParameters.putString("address", "");
        logger.logEvent("Added Contact Information", eventParameters);


    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        // On failure nothing is sent to the event logger; only the view is told, if it still
        // exists.
        Log.e("API error", error.toString());
        if (view == null || view.get() == null) return;
        view.get().hideLoader();
        view.get().onError(error);

    }

    @Override
    public void registerUserCredentials(String userName, String email, String password, String deviceToken, String gender, String dob, double latitude, double longitude) {
        // Recorded before the package lookup, so they are set even if that lookup fails and no
        // request goes out.
        sEmail = email;
        sUserName = userName;
        try {

            // Reads this app's version name; a NameNotFoundException skips the loader and the
            // request.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            RegisterUserBuilder builder = new RegisterUserBuilder(
                    userName, email, password,
                    "android" + " " + Build.VERSION.RELEASE,
                    pInfo.versionName, deviceToken,
                    Build.MODEL,
                    gender, dob, latitude,
                    longitude,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            String json = new Gson().toJson(builder);
            // The loader is hidden only in onError here; onSuccess leaves it to the view's
            // onMailSent.
            view.get().showLoader("");

            try {
                // Both overloads POST to "Members" with no header.
                new Service().execute("Members", Request.Method.POST, json, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void registerUserCredentials(String userName, String email, String password, String deviceToken, String gender, String dob) {
        sEmail = email;
        sUserName = userName;
        try {

            // Same flow as the overload above, but the builder gets no location, so the JSON has
            // no coordinates key.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            RegisterUserBuilder builder = new RegisterUserBuilder(
                    userName, email, password,
                    "android" + " " + Build.VERSION.RELEASE,
                    pInfo.versionName, deviceToken,
                    Build.MODEL,
                    gender, dob,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            String json = new Gson().toJson(builder);
            view.get().showLoader("");

            try {
                new Service().execute("Members", Request.Method.POST, json, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
