/*
 * Connects ReportListingFragment's bound fields and click handlers to views in its layout, and
 * undoes that on unbind. The constructor looks up each view by id, failing if one is missing or of
 * the wrong type, and wires iv_add to addReport and btn_retry to retry. unbind clears the fields
 * and listeners and may run only once.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class ReportListingFragment_ViewBinding implements Unbinder {
  private ReportListingFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View ivAddView;

  private View btnRetryView;

  @UiThread
  public ReportListingFragment_ViewBinding(final ReportListingFragment target, View source) {
    this.target = target;

    View view;
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_alerts, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'addReport'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReport();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportListingFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;
    target.recyclerView = null;
    target.ivAdd = null;
    target.toolbar = null;
    target.llEmpty = null;
    target.btnRetry = null;

    // Removing the listeners stops a late click from calling into a fragment whose views are gone.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
