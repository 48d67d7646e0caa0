/*
 * Saves an edited user profile to the server and reports the outcome to the screen that asked for
 * it. updateProfile copies the outgoing email, name, phone, gender, date and address into fields.
 * It then posts the profile as JSON to "Members/updateProfile", with this object as the callback.
 * onSuccess hides the loader, tells the view the profile was updated and logs an analytics event
 * built from those copied fields. onError sends HTTP 401 to the view's invalid-session handler and
 * any other error to its general error handler.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class EditProfileController implements IBaseService, IEditProfileController {

    /**
     * Held weakly, so keeping the controller alive does not keep the view from being garbage
     * collected.
     */
    private WeakReference<IBaseView> view;
    private Context context;
    private final AppEventsLogger logger;
    /**
     * Written by updateProfile just before the request and read by onSuccess, so the logged event
     * describes the profile from the most recent request sent.
     */
    private String sEmail,sContact,sUserName,sAddress,sGender,sDatetime;


    public EditProfileController(IBaseView view,Context context) {
        this.view= new WeakReference<>(view);
        this.context=context;
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public void onSuccess(String result,String message) throws JSONException {
        view.get().hideLoader();
        ((IEditProfileView)view.get()).profileUpdated();
        Bundle params = new Bundle();
        params.putString("email_id", sEmail);
        params.putString("username", sUserName);
        // A null or empty contact is logged as an empty string, so the event always carries a
        // contact_number key; the address below is handled the same way.
        if(sContact!=null && sContact.length()>0){
            params.putString("contact_number", sContact);
        }
        else {
            params.putString("contact_number", "");
        }

        if(sAddress!=null && sAddress.length()>0){
            params.putString("address", sAddress);
        }
        else {
            params.putString("address","");
        }
        logger.logEvent("Added Contact Information", params);
    }

    @Override
    public void onError(Error e) {
        view.get().hideLoader();
        // A 401 means the session is no longer accepted, so the view takes its session-expired
        // path instead of showing an ordinary error.
        if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            view.get().onInvalidSession(e);
        }
        else {
            view.get().onError(e);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateProfile(UserProfile userProfile) {
        sEmail=userProfile.getEmail();
        sUserName=userProfile.getUserName();
        sContact=userProfile.getPhone();
        sGender=userProfile.getGender();
        sDatetime=userProfile.getDatetime();
        // A gender longer than one character is cut to its first letter in lower case before
        // sending, so "Female" goes out as "f"; sGender keeps the full value.
        if(userProfile.getGender()!=null && userProfile.getGender().length()>1){
            userProfile.setGender(sGender.toLowerCase().substring(0,1));
        }
        if(userProfile.getAddressInfo()!=null){
            sAddress=userProfile.getAddressInfo().getAddressLine1();
        }
        // An empty name sends no request; a locally built Error goes through onError instead,
        // which hides the loader and hands the error to the view.
        if(userProfile.getUserName().length()>0){
            view.get().showLoader("");
            Service service=new Service();
            try {
                service.execute("Members/updateProfile", Request.Method.POST, new Gson().toJson(userProfile), Utilities.getHeader(context), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            Error errorVo=new Error();
            errorVo.setTitle(context.getString(R.string.alert_invalid_input));
            errorVo.setMessage(context.getString(R.string.alert_name_not_valid));
            onError(errorVo);
        }
    }
}
