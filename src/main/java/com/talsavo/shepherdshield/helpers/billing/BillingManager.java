package com.talsavo.shepherdshield.helpers.billing;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.UpgradetoProFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles the app's side of Google Play billing: it connects the billing client when a request
 * needs it, lists and queries the pro plan products and starts a purchase. A purchase the store
 * reports paid is handed to the upgrade screen, which records it and syncs it with the server
 * (UpgradetoProFragment.startAPIUpgrade, with the store order id as the gateway reference). The
 * client never grants pro itself; only the server's reply to that sync does.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";

    /**
     * In-app products: the monthly plan, the yearly plan, and the yearly plan at each coupon
     * discount. UpgradetoProFragment matches these ids.
     */
    private static final List<String> IN_APP_SKUS = Arrays.asList(
            "com.talsavo.shepherdshield.onemonth",
            "com.talsavo.shepherdshield.oneyear",
            "com.talsavo.shepherdshield.oneyear.tenpercent",
            "com.talsavo.shepherdshield.oneyear.twentypercent",
            "com.talsavo.shepherdshield.oneyear.thirtypercent",
            "com.talsavo.shepherdshield.oneyear.fourtypercent",
            "com.talsavo.shepherdshield.oneyear.fiftypercent",
            "com.talsavo.shepherdshield.oneyear.sixtypercent",
            "com.talsavo.shepherdshield.oneyear.seventypercent",
            "com.talsavo.shepherdshield.oneyear.eightypercent",
            "com.talsavo.shepherdshield.oneyear.ninetypercent");

    private final FragmentActivity mActivity;
    private final BillingClient mBillingClient;
    private boolean mIsServiceConnected;

    /**
     * @param activity the activity whose fl_fragment_container shows the upgrade screen.
     */
    public BillingManager(FragmentActivity activity) {
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    /**
     * Product ids of the given type. Only in-app products are sold; any other type has none.
     */
    public List<String> getSkus(String skuType) {
        if (BillingClient.SkuType.INAPP.equals(skuType))
            return new ArrayList<>(IN_APP_SKUS);
        return new ArrayList<>();
    }

    /**
     * Asks the store for the details of the given products. The listener always gets one reply;
     * if the store cannot be reached it gets that error code and a null list.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        executeServiceRequest(new ServiceRequest() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList).setType(itemType).build();
                mBillingClient.querySkuDetailsAsync(params, listener);
            }

            @Override
            public void onUnavailable(int responseCode) {
                listener.onSkuDetailsResponse(responseCode, null);
            }
        });
    }

    /**
     * Opens the store's purchase flow for one product. The outcome arrives in onPurchasesUpdated.
     */
    public void startPurchaseFlow(final String skuId, final String billingType) {
        executeServiceRequest(new ServiceRequest() {
            @Override
            public void run() {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).build();
                int responseCode = mBillingClient.launchBillingFlow(mActivity, params);
                if (responseCode != BillingClient.BillingResponse.OK)
                    onPurchasesUpdated(responseCode, null);
            }

            @Override
            public void onUnavailable(int responseCode) {
                onPurchasesUpdated(responseCode, null);
            }
        });
    }

    /**
     * Each paid purchase goes to the upgrade screen's server sync and is then consumed, so that the
     * plan can be bought again when it runs out. Any other outcome (cancelled, failed) grants
     * nothing: the upgrade screen says so, which also takes down its loader from the upgrade start.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        UpgradetoProFragment upgradeScreen = findUpgradeScreen();

        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (upgradeScreen == null) {
                    // Without the screen there is no upgrade key to sync with, so the purchase is
                    // left unconsumed.
                    Log.w(TAG, "Paid purchase with no upgrade screen shown: " + purchase.getOrderId());
                    continue;
                }
                Log.i(TAG, "Paid purchase: " + purchase.getSku() + " " + purchase.getOrderId());
                upgradeScreen.startAPIUpgrade(purchase.getOrderId());
                mBillingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        Log.d(TAG, "Consume finished, response code " + responseCode);
                    }
                });
            }
        } else {
            Log.w(TAG, "Purchase not completed, response code " + responseCode);
            if (upgradeScreen != null) {
                Error error = new Error();
                error.setMessage(mActivity.getString(R.string.alert_payment_not_completed));
                upgradeScreen.onError(error);
            }
        }
    }

    /**
     * Ends the store connection. Call it when the owning activity is destroyed.
     */
    public void destroy() {
        mBillingClient.endConnection();
        mIsServiceConnected = false;
    }

    private UpgradetoProFragment findUpgradeScreen() {
        Fragment shown = mActivity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        return shown instanceof UpgradetoProFragment ? (UpgradetoProFragment) shown : null;
    }

    /**
     * Runs the request at once when connected; otherwise connects first and runs it, or reports the
     * failed setup to it.
     */
    private void executeServiceRequest(final ServiceRequest request) {
        if (mIsServiceConnected) {
            request.run();
            return;
        }
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                mIsServiceConnected = responseCode == BillingClient.BillingResponse.OK;
                if (mIsServiceConnected)
                    request.run();
                else
                    request.onUnavailable(responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * A store call that needs the connection, with what to do if the connection cannot be made.
     */
    private interface ServiceRequest {
        void run();

        void onUnavailable(int responseCode);
    }
}
