/*
 * Connects the fragment's fields to views in its inflated layout and routes taps on the retry and
 * add views to the fragment's methods. The constructor looks each view up by id, failing if one is
 * missing or of the wrong type, and wraps the click handlers in DebouncingOnClickListener to drop
 * rapid repeat taps. unbind reverses all of this and may be called only once.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.view.View;
import android.widget.Button;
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

public class EditEmergencyContactFragment_ViewBinding implements Unbinder {
  private EditEmergencyContactFragment target;

  private View btnRetryView;

  private View addContactView;

  @UiThread
  public EditEmergencyContactFragment_ViewBinding(final EditEmergencyContactFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvEmergency = Utils.findRequiredViewAsType(source, R.id.rv_emergency, "field 'rvEmergency'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The retry button serves both as a field and as a click source, so it is found once, then
    // cast and stored, and its view kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    // The add icon is only a click source; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'addContact'");
    addContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditEmergencyContactFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEmergency = null;
    target.toolbar = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.btnRetry = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // handlers.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    addContactView.setOnClickListener(null);
    addContactView = null;
  }
}
