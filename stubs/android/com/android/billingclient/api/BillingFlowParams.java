package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's BillingFlowParams (the served library has another API).

public class BillingFlowParams {

    private String mSku;
    private String mSkuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public String getSkuType() {
        return mSkuType;
    }

    /**
     * The library's builder also takes an old sku and account id; this one keeps only sku and
     * type.
     */
    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
