package com.android.billingclient.api;

// Stand-in for Google Play Billing 1.x's PurchasesUpdatedListener (the served library has another API).

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
