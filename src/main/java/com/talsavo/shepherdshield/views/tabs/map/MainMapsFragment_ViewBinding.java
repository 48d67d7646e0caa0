/*
 * Connects the map fragment's fields and handlers to the views of its inflated layout, and undoes
 * all of it in unbind. The constructor looks up each required view by id, casts it into the
 * matching fragment field, and attaches listeners that call back into the fragment. The retry and
 * allow buttons get a debounced click listener, and the three marker-type radio buttons share one
 * checked-change handler. Views that carry listeners are also kept in fields so unbind can detach
 * those listeners. unbind can run only once; a second call throws.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class MainMapsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null also marks the bindings as
   * already cleared.
   */
  private MainMapsFragment target;

  /**
   * Retry button, kept so unbind can remove its click listener.
   */
  private View view7f090064;

  /**
   * Heat map radio button, kept so unbind can detach its checked-change listener.
   */
  private View view7f090173;

  /**
   * Safety zone radio button, kept so unbind can detach its checked-change listener.
   */
  private View view7f090176;

  /**
   * Users radio button, kept so unbind can detach its checked-change listener.
   */
  private View view7f090177;

  /**
   * Allow button. It has no fragment field and is kept only so its click listener can be removed.
   */
  private View view7f09005c;

  @UiThread
  public MainMapsFragment_ViewBinding(final MainMapsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not in the layout, and names the field in the
    // message, instead of leaving a null field to fail later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    view7f090064 = view;
    // Debouncing drops a click that arrives while an earlier one is still pending, so a double tap
    // does not retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_heat_map, "field 'rbHeatMap' and method 'onMarkerTypeChanged'");
    target.rbHeatMap = Utils.castView(view, R.id.rb_heat_map, "field 'rbHeatMap'", RadioButton.class);
    view7f090173 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMarkerTypeChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_safety_zone, "field 'rbSafetyZone' and method 'onMarkerTypeChanged'");
    target.rbSafetyZone = Utils.castView(view, R.id.rb_safety_zone, "field 'rbSafetyZone'", RadioButton.class);
    view7f090176 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMarkerTypeChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_users, "field 'rbUsers' and method 'onMarkerTypeChanged'");
    target.rbUsers = Utils.castView(view, R.id.rb_users, "field 'rbUsers'", RadioButton.class);
    view7f090177 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMarkerTypeChanged(buttonView, isChecked);
      }
    });
    target.rgMarkerType = Utils.findRequiredViewAsType(source, R.id.rg_marker_type, "field 'rgMarkerType'", RadioGroup.class);
    target.llAllowLocation = Utils.findRequiredViewAsType(source, R.id.ll_allow_location, "field 'llAllowLocation'", FrameLayout.class);
    target.flUnderDev = Utils.findRequiredViewAsType(source, R.id.fl_under_dev, "field 'flUnderDev'", FrameLayout.class);
    // Only the click method is bound here, so no fragment field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.btn_allow, "method 'allowLocation'");
    view7f09005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allowLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMapsFragment target = this.target;
    // Stops a second unbind, which would otherwise dereference the view fields already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above trips on any later call.
    this.target = null;

    // Dropping these references keeps the fragment from holding views of a destroyed layout.
    target.toolbar = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.btnRetry = null;
    target.rbHeatMap = null;
    target.rbSafetyZone = null;
    target.rbUsers = null;
    target.rgMarkerType = null;
    target.llAllowLocation = null;
    target.flUnderDev = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
    ((CompoundButton) view7f090173).setOnCheckedChangeListener(null);
    view7f090173 = null;
    ((CompoundButton) view7f090176).setOnCheckedChangeListener(null);
    view7f090176 = null;
    ((CompoundButton) view7f090177).setOnCheckedChangeListener(null);
    view7f090177 = null;
    view7f09005c.setOnClickListener(null);
    view7f09005c = null;
  }
}
