/*
 * Request contract for submitting a coupon code; CouponController implements it.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ICouponController extends IBaseController {
    void applyCoupon(String couponCode);
}
