/*
 * View callback that receives the parsed CouponModel after a successful coupon request.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.CouponModel;

interface ICouponFragment extends IBaseView{
    void couponApplied(CouponModel couponModel);

}
