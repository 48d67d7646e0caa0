/*
 * Connects UpgradetoProFragment to its layout. The upgrade button calls proClicked and the
 * apply-coupon button calls applyCouponCode, both through debouncing click listeners. The
 * one-month and one-year radio buttons both report to onRadioButtonClicked. The two coupon-applied
 * icons and the toolbar are stored in fields. Each view that gets a listener is kept so unbind can
 * detach it, and unbind nulls the fragment's fields and can run only once.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class UpgradetoProFragment_ViewBinding implements Unbinder {
  private UpgradetoProFragment target;

  /**
   * Holds the upgrade button so unbind can remove its click listener.
   */
  private View view7f0a01da;

  private View view7f0a0177;

  private View view7f0a0176;

  private View view7f0a0086;

  @UiThread
  public UpgradetoProFragment_ViewBinding(final UpgradetoProFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.upgradetopro, "field 'upgradeToPro' and method 'proClicked'");
    target.upgradeToPro = Utils.castView(view, R.id.upgradetopro, "field 'upgradeToPro'", Button.class);
    view7f0a01da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rb_one_month, "field 'rbOneMonth' and method 'onRadioButtonClicked'");
    target.rbOneMonth = Utils.castView(view, R.id.rb_one_month, "field 'rbOneMonth'", RadioButton.class);
    view7f0a0177 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam casts the CompoundButton to RadioButton to match the handler's parameter type.
        target.onRadioButtonClicked(Utils.castParam(p0, "onCheckedChanged", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_one_year, "field 'rbOneYear' and method 'onRadioButtonClicked'");
    target.rbOneYear = Utils.castView(view, R.id.rb_one_year, "field 'rbOneYear'", RadioButton.class);
    view7f0a0176 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonClicked(Utils.castParam(p0, "onCheckedChanged", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    target.ivYearCouponApplied = Utils.findRequiredViewAsType(source, R.id.iv_year_coupon_applied, "field 'ivYearCouponApplied'", ImageView.class);
    target.ivMonthCouponApplied = Utils.findRequiredViewAsType(source, R.id.iv_month_coupon_applied, "field 'ivMonthCouponApplied'", ImageView.class);
    // The apply-coupon button is bound only for its click handler, so the fragment holds no field
    // for it.
    view = Utils.findRequiredView(source, R.id.btn_apply_coupon, "method 'applyCouponCode'");
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyCouponCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradetoProFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeToPro = null;
    target.toolbar = null;
    target.rbOneMonth = null;
    target.rbOneYear = null;
    target.ivYearCouponApplied = null;
    target.ivMonthCouponApplied = null;

    view7f0a01da.setOnClickListener(null);
    view7f0a01da = null;
    ((CompoundButton) view7f0a0177).setOnCheckedChangeListener(null);
    view7f0a0177 = null;
    ((CompoundButton) view7f0a0176).setOnCheckedChangeListener(null);
    view7f0a0176 = null;
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
  }
}
