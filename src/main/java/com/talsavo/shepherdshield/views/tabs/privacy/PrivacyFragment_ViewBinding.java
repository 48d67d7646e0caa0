/*
 * Connects PrivacyFragment's fields and click handlers to the views of an inflated layout. The
 * constructor looks up each view by id, casts it to its field's type and sets debouncing click
 * listeners that call retry or onViewClicked; unbind reverses this. The findRequired lookups throw
 * when a view is missing or of the wrong type, naming the field or method in the message. The four
 * views that get listeners are kept in fields so unbind can remove them.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class PrivacyFragment_ViewBinding implements Unbinder {
  private PrivacyFragment target;

  private View viewRetry;

  private View viewFollow;

  private View viewShareLoc;

  private View viewEmail;

  @UiThread
  public PrivacyFragment_ViewBinding(final PrivacyFragment target, View source) {
    this.target = target;

    // Reused for the views that need a listener, and for btn_retry, which also fills a field.
    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.switchFollow = Utils.findRequiredViewAsType(source, R.id.switch_follow, "field 'switchFollow'", SwitchCompat.class);
    target.switchShareLoc = Utils.findRequiredViewAsType(source, R.id.switch_share_loc, "field 'switchShareLoc'", SwitchCompat.class);
    target.switchEnableEmail = Utils.findRequiredViewAsType(source, R.id.switch_email, "field 'switchEnableEmail'", SwitchCompat.class);
    // btn_retry backs both a field and the retry handler, so it is found once, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    viewRetry = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The three fl_switch views fill no field; they only get a listener, and all call
    // onViewClicked, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.fl_switch_follow, "method 'onViewClicked'");
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_switch_share_loc, "method 'onViewClicked'");
    viewShareLoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_switch_email, "method 'onViewClicked'");
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyFragment target = this.target;
    // A second unbind throws; target is cleared first so this binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets its old views be released after the view is destroyed.
    target.toolBar = null;
    target.switchFollow = null;
    target.switchShareLoc = null;
    target.switchEnableEmail = null;
    target.btnRetry = null;
    target.llEmpty = null;
    target.tvEmpty = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes.
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewShareLoc.setOnClickListener(null);
    viewShareLoc = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
  }
}
