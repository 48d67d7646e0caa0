/*
 * Binds EmergencyFragment's view fields and click handlers to views in its inflated layout, and
 * undoes this in unbind. The constructor looks up each required view by id and fails, using the
 * quoted description, if one is missing or has the wrong type. Four clickable views get debounced
 * listeners that call retry, callPolice, sendSOS and reportIt. Those views are kept in fields so
 * unbind can remove their listeners and release them.
 */
package com.talsavo.shepherdshield.views.tabs.emergency;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class EmergencyFragment_ViewBinding implements Unbinder {
  private EmergencyFragment target;

  private View view2131296356;

  private View view2131296369;

  private View view2131296696;

  private View view2131296634;

  @UiThread
  public EmergencyFragment_ViewBinding(final EmergencyFragment target, View source) {
    this.target = target;

    View view;
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.rvEmergency = Utils.findRequiredViewAsType(source, R.id.rv_emergency, "field 'rvEmergency'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // btn_retry is both a field and a click target, so it is looked up once as a View, cast for
    // the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    view2131296356 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap doesn't start two
    // fetches or two dials.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_police, "method 'callPolice'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPolice();
      }
    });
    view = Utils.findRequiredView(source, R.id.sos, "method 'sendSOS'");
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSOS();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_it, "method 'reportIt'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportIt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyFragment target = this.target;
    // A second unbind throws, so it must run exactly once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment no longer holds views of the destroyed layout.
    target.tvEmpty = null;
    target.rvEmergency = null;
    target.llEmpty = null;
    target.btnRetry = null;

    // Each listener is removed so the released views no longer reference the fragment.
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
  }
}
