/*
 * Sends a password reset request and reports the outcome to a view it holds weakly. resetPassword
 * shows the loader and posts {"email": address} to Members/forgotPassword, with this controller as
 * the callback. onSuccess hides the loader and hands the view a fixed confirmation message;
 * onError hides it and forwards the error. onDestroy nulls the view and context, so the callbacks
 * return without doing anything after it.
 */
package com.talsavo.shepherdshield.views.forgotpass;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class ForgotPasswordController implements IBaseService, IForgotPasswordController {
    private WeakReference<IBaseView> weakView;
    private static String EMAIL = "email";
    private Context context;

    public ForgotPasswordController(IBaseView view, Context context) {
        weakView = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        weakView = null;
        context = null;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        // Returns if onDestroy has run or the view has been collected.
        if (weakView == null || weakView.get() == null) return;
        weakView.get().hideLoader();
        ((IForgotView) weakView.get()).forgotEmailSubmitted("Password reset link sent to your email");
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error customError) {
        if (weakView == null || weakView.get() == null) return;
        weakView.get().hideLoader();
        weakView.get().onError(customError);
    }

    @Override
    public void resetPassword(String email) {
        // Precondition: called before onDestroy, while the view is still alive.
        weakView.get().showLoader("");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(EMAIL,email);
        try {
            // The result arrives later through onSuccess or onError on this object.
            new Service().execute("Members/forgotPassword", Request.Method.POST, jsonObject.toString(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
