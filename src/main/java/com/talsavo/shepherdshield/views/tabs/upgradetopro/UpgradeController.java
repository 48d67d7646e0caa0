/*
 * Sends the subscription upgrade request and turns the server's reply into calls on the screen
 * that asked for it. upgrade packs the chosen month and year, the payment key and two reference
 * ids into a JSON body, shows a confirming loader and hands the request to Service with this
 * object as callback. Service later calls onSuccess or onError. The screen is held weakly and must
 * also implement IUpgradetoPro, because both callbacks cast it to that type.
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

public class UpgradeController implements  IBaseService, IUpgradeController {

    private  Context context;

    private  WeakReference<IBaseView> view;

    public UpgradeController(IBaseView view , Context context){
        this.view = new WeakReference<IBaseView>(view);
        this.context = context;

    }

    @Override
    public void onSuccess(String content , String ctx) throws JSONException {

        JSONObject obj = new JSONObject(content);
        // The trailing Z is a quoted literal, not a zone marker, so the timestamp is read in the
        // device's default time zone and not as UTC.
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        Date date = null;


        // If expiryDate does not match the pattern, date stays null and upgradedToPro receives
        // null. If the reply has no expiryDate key, getString throws JSONException out of this
        // method before the view is called.
        try {
             date = inputFormat.parse(obj.getString("expiryDate"));
            System.out.println(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        ((IUpgradetoPro) view.get()).upgradedToPro( date, ctx);
        view.get().hideLoader();


    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {

        // The loader is hidden first, so it is cleared on both the session path and the
        // sync-failure path.
        view.get().hideLoader();

        // A 401 means the session is no longer valid and goes to the session handler. Any other
        // code shows the error's message through the sync-failure callback.
        if (error.getCode()==401){
            view.get().onInvalidSession(error);


        }else {
            ((IUpgradetoPro) view.get()).onErrorWhileSyncing(error.getMessage());
        }

    }

    @Override
    public void upgrade(int month, int year, String key, String gatewayReferenceId, String couponLogId) {

        JsonObject params = new JsonObject();


        params.addProperty("month", month);
        params.addProperty("year", year);
        params.addProperty("key", key);
        params.addProperty("gatewayReferenceId", gatewayReferenceId);
        params.addProperty("couponLogId", couponLogId);

        view.get().showLoader(context.getString(R.string.alert_payment_confirming));


        Service service = new Service();


        try {
            service.execute("Members/upgradeSubscriptionPackage", 1,params.toString(), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    @Override
    public void onDestroy() {

    }
}
