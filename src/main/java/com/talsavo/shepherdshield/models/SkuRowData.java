package com.talsavo.shepherdshield.models;

/**
 * A purchasable product as the upgrade screen keeps it: the store's SKU details plus the billing
 * type (the SKU type, such as "subs") that the purchase flow is started with.
 */
public class SkuRowData {

    private final String sku;
    private final String title;
    private final String price;
    private final String description;
    private final String billingType;

    public SkuRowData(String sku, String title, String price, String description, String type) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.description = description;
        this.billingType = type;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The type given to the constructor.
     */
    public String getBillingType() {
        return billingType;
    }
}
