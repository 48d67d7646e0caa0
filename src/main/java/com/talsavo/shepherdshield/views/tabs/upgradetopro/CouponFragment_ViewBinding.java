/*
 * Connects CouponFragment's toolBar and etCoupon fields to views in its layout and routes
 * btn_apply clicks to applyCoupon(). The apply button has no field in the fragment, so this object
 * keeps the only reference to it, which unbind uses to remove the listener.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  private View btnApplyView;

  @UiThread
  public CouponFragment_ViewBinding(final CouponFragment target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.etCoupon = Utils.findRequiredViewAsType(source, R.id.et_coupon, "field 'etCoupon'", EditText.class);
    // The description names only the method because btn_apply is bound to a click handler, not a
    // field.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'applyCoupon'");
    btnApplyView = view;
    // The debouncing listener suppresses back-to-back duplicate clicks, so a double tap sends one
    // coupon request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFragment target = this.target;
    // unbind works only once: target is nulled first, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.etCoupon = null;

    // Detaching the listener drops the button's reference to the fragment.
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
