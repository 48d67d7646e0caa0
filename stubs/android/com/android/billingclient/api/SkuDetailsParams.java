/*
 * Holds the product ids and product type for a details query; its Builder fills and returns them.
 */
package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's SkuDetailsParams (the served library has another API).

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    private List<String> mSkusList = new ArrayList<>();
    private String mSkuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return mSkusList;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            mParams.mSkusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
