/*
 * Carries an applied coupon: its id, a log id for this use of it, and separate discount
 * percentages for monthly and yearly billing. Purchase has a field with the same name and JSON key
 * as couponLogId.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class CouponModel {

    @SerializedName("couponId")
    private String couponId;

    @SerializedName("couponLogId")
    private String couponLogId;

    /**
     * Kept as float percentages exactly as the JSON gives them; nothing here limits them to 0–100
     * or turns them into fractions.
     */
    @SerializedName("monthlyDiscountPercentage")
    private float monthlyDiscountPercentage;

    @SerializedName("yearlyDiscountPercentage")
    private float yearlyDiscountPercentage;

    public CouponModel(String couponId, String couponLogId, float monthlyDiscountPercentage, float yearlyDiscountPercentage) {
        this.couponId = couponId;
        this.couponLogId = couponLogId;
        this.monthlyDiscountPercentage = monthlyDiscountPercentage;
        this.yearlyDiscountPercentage = yearlyDiscountPercentage;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponLogId() {
        return couponLogId;
    }

    public void setCouponLogId(String couponLogId) {
        this.couponLogId = couponLogId;
    }

    /**
     * The accessor names are spelled differently from the fields, but Gson maps the fields, so the
     * JSON keys stay monthlyDiscountPercentage and yearlyDiscountPercentage.
     */
    public float getMonthlyDiscountPerecentage() {
        return monthlyDiscountPercentage;
    }

    public void setMonthlyDiscountPerecentage(float monthlyDiscountPercentage) {
        this.monthlyDiscountPercentage = monthlyDiscountPercentage;
    }

    public float getYearlyDiscountPerecentage() {
        return yearlyDiscountPercentage;
    }

    public void setYearlyDiscountPerecentage(float yearlyDiscountPercentage) {
        this.yearlyDiscountPercentage = yearlyDiscountPercentage;
    }
}
