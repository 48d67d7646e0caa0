package com.talsavo.shepherdshield.models;

/**
 * A purchasable product as the upgrade screen keeps it: the SKU and the billing type (the SKU
 * type) that the purchase flow is started with; the screen shows the title, price and description
 * itself.
 */
public class SkuRowData {

    private final String sku;
    private final String billingType;

    public SkuRowData(String sku, String title, String price, String description, String type) {
        this.sku = sku;
        this.billingType = type;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The type given to the constructor.
     */
    public String getBillingType() {
        return billingType;
    }
}
