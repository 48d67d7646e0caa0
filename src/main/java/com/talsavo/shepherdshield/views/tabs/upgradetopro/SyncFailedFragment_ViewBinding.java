/*
 * Wires the sync-failure screen's views into SyncFailedFragment. The constructor looks up the
 * toolbar title, toolbar, retry button and contact-support text by id and stores them in the
 * fragment's fields. Clicks on both the retry button and the contact-support text go to the same
 * onViewClicked handler, which receives the clicked view so it can tell them apart. The two
 * clickable views are kept in fields so unbind can detach their listeners and release the
 * fragment, after which the binding cannot be used again.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class SyncFailedFragment_ViewBinding implements Unbinder {
  private SyncFailedFragment target;

  /**
   * Keeps the retry button view so unbind can remove its click listener after the fragment's field
   * has been cleared.
   */
  private View view7f0a01ce;

  private View view7f0a00f6;

  @UiThread
  public SyncFailedFragment_ViewBinding(final SyncFailedFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    // The lookup throws an exception naming this field and method if the layout has no view with
    // this id, so the layout and these ids must stay in step.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    view7f0a01ce = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick burst on the retry button
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_support, "field 'tvContactSupport' and method 'onViewClicked'");
    target.tvContactSupport = Utils.castView(view, R.id.tv_contact_support, "field 'tvContactSupport'", TextView.class);
    view7f0a00f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncFailedFragment target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolBar = null;
    target.btnRetry = null;
    target.tvContactSupport = null;

    view7f0a01ce.setOnClickListener(null);
    view7f0a01ce = null;
    view7f0a00f6.setOnClickListener(null);
    view7f0a00f6 = null;
  }
}
