package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's BillingClient: the served billing library has another API and the
// Play store service can't be had here. Products come from products.json; every purchase stays unpaid.

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Answers on the main thread, as the store does. Setup always succeeds; the product list is the
 * products.json entries that were asked for; a purchase flow ends USER_CANCELED unless its product
 * was marked paid through the package-private hook, which only code in this package can reach.
 */
public class BillingClient {

    /** Response codes (the 1.x values). */
    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final String PRODUCTS = "/com/android/billingclient/api/products.json";

    /** Products a purchase flow completes as paid. Filled only by setPaidForTest. */
    private static final Set<String> sPaidSkus = new HashSet<>();

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Tokens of the purchases this client completed and has not consumed yet. */
    private final Set<String> mOwnedTokens = new HashSet<>();
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Marks a product as paid: its next purchase flows end OK with a purchase. Tests only. */
    static void setPaidForTest(String sku) {
        synchronized (sPaidSkus) {
            sPaidSkus.add(sku);
        }
    }

    /** Makes every product unpaid again. */
    static void clearPaidForTest() {
        synchronized (sPaidSkus) {
            sPaidSkus.clear();
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mReady = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /** Drops the connection and every answer not yet delivered. */
    public void endConnection() {
        mReady = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        int code = BillingResponse.OK;
        final List<SkuDetails> found = new ArrayList<>();
        if (!mReady) {
            code = BillingResponse.SERVICE_DISCONNECTED;
        } else {
            try {
                for (SkuDetails details : loadProducts()) {
                    if (params.getSkusList().contains(details.getSku())
                            && details.getType().equals(params.getSkuType()))
                        found.add(details);
                }
            } catch (IOException | JSONException e) {
                code = BillingResponse.ERROR;
            }
        }
        final int responseCode = code;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(responseCode,
                        responseCode == BillingResponse.OK ? found : null);
            }
        });
    }

    /**
     * Returns the launch result; when it is OK the flow's outcome goes to the purchases listener:
     * USER_CANCELED, or OK with one purchase for a product marked paid.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady)
            return BillingResponse.SERVICE_DISCONNECTED;
        if (!isListed(params.getSku(), params.getSkuType()))
            return BillingResponse.ITEM_UNAVAILABLE;

        boolean paid;
        synchronized (sPaidSkus) {
            paid = sPaidSkus.contains(params.getSku());
        }
        final List<Purchase> purchases = new ArrayList<>();
        if (paid) {
            try {
                Purchase purchase = newPurchase(params.getSku());
                mOwnedTokens.add(purchase.getPurchaseToken());
                purchases.add(purchase);
            } catch (JSONException e) {
                return BillingResponse.ERROR;
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchases.isEmpty())
                    mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                else
                    mListener.onPurchasesUpdated(BillingResponse.OK, purchases);
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int code = mReady && mOwnedTokens.remove(purchaseToken)
                ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    private boolean isListed(String sku, String type) {
        try {
            for (SkuDetails details : loadProducts()) {
                if (details.getSku().equals(sku) && details.getType().equals(type))
                    return true;
            }
        } catch (IOException | JSONException e) {
            return false;
        }
        return false;
    }

    private Purchase newPurchase(String sku) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA.STANDIN-" + UUID.randomUUID());
        json.put("packageName", mContext.getPackageName());
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", UUID.randomUUID().toString());
        return new Purchase(json.toString(), "");
    }

    private static List<SkuDetails> loadProducts() throws IOException, JSONException {
        InputStream in = BillingClient.class.getResourceAsStream(PRODUCTS);
        if (in == null)
            throw new IOException(PRODUCTS + " is not on the classpath");
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                text.write(buffer, 0, read);
        } finally {
            in.close();
        }
        JSONArray array = new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8))
                .getJSONArray("products");
        List<SkuDetails> products = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            products.add(new SkuDetails(array.getJSONObject(i).toString()));
        return products;
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (mContext == null)
                throw new IllegalArgumentException("Please provide a valid Context.");
            if (mListener == null)
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(mContext, mListener);
        }
    }
}
