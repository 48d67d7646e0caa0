package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's SkuDetailsResponseListener (the served library has another API).

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
