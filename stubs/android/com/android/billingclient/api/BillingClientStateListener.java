package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's BillingClientStateListener (the served library has another API).

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
