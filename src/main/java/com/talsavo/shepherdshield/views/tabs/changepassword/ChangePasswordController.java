/*
 * Posts a password change to Members/changePassword and applies the result. changePassword builds
 * a JSON body with currentPassword and newPassword, shows the loader and sends the body, passing
 * this object as the callback. onSuccess saves the returned userToken as the stored access token,
 * hides the loader and calls passwordChanged on the view, which must implement ICPFragment for
 * that cast to succeed.
 */
package com.talsavo.shepherdshield.views.tabs.changepassword;

import android.content.Context;

import com.android.volley.Request;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class ChangePasswordController
 * @Description This class communicates with the ICPFragment and Service.
 * It implement onSuccess and onError method of service
 */
public class ChangePasswordController implements IBaseService, IChangePassword {

    private Context context;
    private WeakReference<IBaseView> view;


    public ChangePasswordController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String result, String message) throws JSONException {
        // A response without userToken makes getString throw JSONException, which leaves this
        // method before the token is saved or the loader hidden.
        JSONObject jsonObject = new JSONObject(result);
        PreferenceManager.getInstance(context).setAccessToken(jsonObject.getString("userToken"));
        view.get().hideLoader();
        ((ICPFragment) view.get()).passwordChanged();

    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        view.get().hideLoader();
        // Code 401 goes to onInvalidSession and every other code to onError; the loader is hidden
        // first in both cases.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){ // invalid token
            view.get().onInvalidSession(error);
        }
        else{
            view.get().onError(error);
        }
    }

    @Override
    public void changePassword(String currentPassword, String newPassword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPassword", currentPassword);
            jsonObject.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Members/changePassword", Request.Method.POST, jsonObject.toString(), Utilities.getHeader(context), this);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
