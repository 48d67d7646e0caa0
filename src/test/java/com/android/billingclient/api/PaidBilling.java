package com.android.billingclient.api;

/**
 * Test code only: marks a product of the billing stand-in as paid, so that its purchase flow
 * ends with a purchase the store reports paid.
 */
public final class PaidBilling {

    private PaidBilling() {
    }

    public static void set(String sku) {
        BillingClient.setPaidForTest(sku);
    }

    public static void clear() {
        BillingClient.clearPaidForTest();
    }
}
