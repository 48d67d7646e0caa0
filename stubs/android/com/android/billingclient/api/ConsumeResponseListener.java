package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's ConsumeResponseListener (the served library has another API).

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
