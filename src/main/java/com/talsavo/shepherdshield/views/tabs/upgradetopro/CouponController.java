/*
 * Submits a coupon code to the Coupons/applyCoupon endpoint and passes the outcome to the view.
 * applyCoupon shows the loader and starts a Service call with this controller as the callback.
 * onSuccess parses the response into a CouponModel for couponApplied and then hides the loader.
 * onError hides the loader and sends a 401 to onInvalidSession and any other code to onError. The
 * view is held through a WeakReference, so the controller does not keep the fragment alive.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.CouponModel;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class CouponController implements IBaseService,ICouponController{

    private Context context;
    private WeakReference<IBaseView> view;

    public CouponController(IBaseView view, Context context){
        this.view=new WeakReference<>(view);
        this.context=context;
    }

    @Override public void onDestroy() {

    }

    @Override public void onSuccess(String result, String url) throws JSONException {
        Gson gson=new Gson();
        ((ICouponFragment)view.get()).couponApplied(gson.fromJson(result,CouponModel.class));
        view.get().hideLoader();
    }

    @Override public void onError(com.talsavo.shepherdshield.models.Error error) {
        view.get().hideLoader();
        // A 401 is treated as an expired session rather than a normal error.
        if (error.getCode() == 401) {
            view.get().onInvalidSession(error);
        } else {
            view.get().onError(error);
        }
    }

    @Override
    public void applyCoupon(String couponCode) {
        JsonObject data = new JsonObject();
        // The request body is a single JSON object: {"coupon": couponCode}.
        data.addProperty("coupon", couponCode);
        view.get().showLoader("");
        Service service=new Service();
        try {
            service.execute("Coupons/applyCoupon", 1, data.toString(), Utilities.getHeader(context),
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
