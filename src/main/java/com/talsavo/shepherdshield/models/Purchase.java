/*
 * Carries one purchase for sending as JSON: month and year ints, a key, the payment gateway's
 * reference id, the buyer's email and a coupon log id.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class Purchase {

    @SerializedName("month")
    private int month;

    @SerializedName("year")
    private int year;

    @SerializedName("key")
    private String key;

    @SerializedName("gatewayReferenceId")
    private String gatewayReferenceId;

    @SerializedName("email")
    private String email;

    /**
     * Matches CouponModel's couponLogId in both name and JSON key.
     */
    @SerializedName("couponLogId")
    private String couponLogId;

    /**
     * Sets all six fields at once with no checks, so nulls and zeros are passed on as given.
     */
    public Purchase(int month, int year, String key, String gatewayReferenceId, String email, String couponLogId) {
        this.month = month;
        this.year = year;
        this.key = key;
        this.gatewayReferenceId = gatewayReferenceId;
        this.email = email;
        this.couponLogId = couponLogId;
    }

    public String getCouponLogId() {
        return couponLogId;
    }

    public void setCouponLogId(String couponLogId) {
        this.couponLogId = couponLogId;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGatewayReferenceId() {
        return gatewayReferenceId;
    }

    public void setGatewayReferenceId(String gatewayReferenceId) {
        this.gatewayReferenceId = gatewayReferenceId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
