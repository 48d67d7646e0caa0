/*
 * Starts a payment by asking the server for a payment key, sending the coupon log id. initiate
 * shows an initialising loader and posts the id to Service with this object as callback. onSuccess
 * reads the key from the reply and passes it to upgradeInitiated, so the view must implement
 * IUpgradetoPro. onError hides the loader and sends 401 replies to the session handler.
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

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeInitiateController implements  IBaseService, IUpgradeInitiateController {

    private  Context context;

    private  WeakReference<IBaseView> view;

    public UpgradeInitiateController(IBaseView view , Context context){
        this.view = new WeakReference<IBaseView>(view);
        this.context = context;

    }

    @Override
    public void onSuccess(String content , String ctx) throws JSONException {

        JSONObject obj = new JSONObject(content);

        // getString throws JSONException when the reply has no key field, and upgradeInitiated is
        // then not reached.
        String keyString = obj.getString("key");
        System.out.println(keyString);

        ((IUpgradetoPro) view.get()).upgradeInitiated( keyString);


    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {

        view.get().hideLoader();

        if (error.getCode()==401){
            view.get().onInvalidSession(error);


        }else {
            // Errors other than 401 go to the view's generic error handler, not to the
            // sync-failure callback that UpgradeController uses.
            view.get().onError(error);
        }

    }

    @Override
    public void initiate(String couponLogId) {

        JsonObject params = new JsonObject();


        params.addProperty("couponLogId",couponLogId);

        view.get().showLoader(context.getString(R.string.alert_payment_initialising));


        Service service = new Service();


        try {
            service.execute("Members/initializePayment", 1,params.toString(), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    @Override
    public void onDestroy() {

    }
}
