/*
 * Sends stored purchase details to Members/upgradeSubscriptionPackage and reports the result to
 * the view. upgrade builds the JSON body, shows the loader with the upgrading text and starts a
 * Service call with this controller as the callback. onSuccess reads expiryDate from the response,
 * parses it and passes it to ISyncFailed.upgradedToPro, then hides the loader. onError hides the
 * loader and sends a 401 to onInvalidSession and any other code to onError. The view is held
 * weakly.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncFailedController implements IBaseService,ISyncFailedController {

    private Context context;
    private WeakReference<IBaseView> view;

    public SyncFailedController(IBaseView view, Context context){
        this.view=new WeakReference<>(view);
        this.context=context;
    }

    @Override public void onDestroy() {

    }

    @Override public void onSuccess(String result, String url) throws JSONException {
        // The pattern requires milliseconds and a trailing literal Z, so a timestamp without
        // milliseconds fails to parse; because Z is matched as text, the time is read in the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.ENGLISH);
        // If parsing fails, date stays null and null is what the view receives.
        Date date=null;
        try {
            // A response without an expiryDate key makes getString throw JSONException out of
            // onSuccess, so neither the view callback nor hideLoader runs.
            date = format.parse(new JSONObject(result).getString("expiryDate"));
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ((ISyncFailed)view.get()).upgradedToPro(date,url);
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
    public void upgrade(int month, int year, String key, String gatewayReferenceId, String couponLogId) {

        // The body carries the five upgrade values under the same names as the parameters.
        JsonObject data = new JsonObject();
        data.addProperty("month", month);
        data.addProperty("year", year);
        data.addProperty("key", key);
        data.addProperty("gatewayReferenceId", gatewayReferenceId);
        data.addProperty("couponLogId", couponLogId);
        // Unlike the coupon request, this loader shows a localized upgrading message.
        view.get().showLoader(context.getString(R.string.alert_payment_user_upgrading));
        Service service=new Service();
        try {
            service.execute("Members/upgradeSubscriptionPackage", 1, data.toString(), Utilities.getHeader(context),
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
