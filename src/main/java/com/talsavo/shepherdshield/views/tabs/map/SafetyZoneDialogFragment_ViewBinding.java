/*
 * Wires a SafetyZoneDialogFragment to its layout with ButterKnife. The constructor looks up three
 * text views and a type indicator view by id, assigns them to the fragment's fields, and routes
 * taps on the close icon to onViewClicked. unbind reverses this and may run only once.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class SafetyZoneDialogFragment_ViewBinding implements Unbinder {
  private SafetyZoneDialogFragment target;

  /**
   * Kept so that unbind can detach the close icon's click listener.
   */
  private View view14bd;

  @UiThread
  public SafetyZoneDialogFragment_ViewBinding(final SafetyZoneDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvThreatType = Utils.findRequiredViewAsType(source, R.id.tv_threat_type, "field 'tvThreatType'", TextView.class);
    target.tvThreatAddress = Utils.findRequiredViewAsType(source, R.id.tv_threat_address, "field 'tvThreatAddress'", TextView.class);
    target.tvThreatDesc = Utils.findRequiredViewAsType(source, R.id.tv_threat_desc, "field 'tvThreatDesc'", TextView.class);
    target.viewThreatType = Utils.findRequiredView(source, R.id.view_threat_type, "field 'viewThreatType'");
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view14bd = view;
    // The listener is debounced, so a burst of taps on the close icon delivers a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafetyZoneDialogFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvThreatType = null;
    target.tvThreatAddress = null;
    target.tvThreatDesc = null;
    target.viewThreatType = null;

    view14bd.setOnClickListener(null);
    view14bd = null;
  }
}
