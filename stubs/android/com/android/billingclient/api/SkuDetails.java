package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's SkuDetails (the served library has another API): one product
// as the store describes it in JSON (productId, type, price, title, description).

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String mOriginalJson;
    private final JSONObject mParsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mOriginalJson = jsonSkuDetails;
        mParsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getType() {
        return mParsedJson.optString("type");
    }

    public String getPrice() {
        return mParsedJson.optString("price");
    }

    public String getTitle() {
        return mParsedJson.optString("title");
    }

    public String getDescription() {
        return mParsedJson.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mOriginalJson;
    }
}
