/*
 * Holds the fragment and controller passed to setContext and forwards applyCoupon to the
 * controller. setContext must be called before applyCoupon; otherwise mCouponController is null.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class CouponViewModel extends AndroidViewModel {
    private CouponFragment couponFragment;
    private CouponController mCouponController;

    public CouponViewModel(@NonNull Application application) {
        super(application);
    }

    public void setContext(CouponFragment couponFragment, CouponController mCouponController) {
        this.couponFragment = couponFragment;
        this.mCouponController = mCouponController;
    }

    public void applyCoupon(String couponCode) {
        mCouponController.applyCoupon(couponCode);
    }
}
