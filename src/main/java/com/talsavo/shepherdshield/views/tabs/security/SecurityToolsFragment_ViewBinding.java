/*
 * Connects SecurityToolsFragment's annotated view fields to views in its inflated layout and
 * routes btn_retry clicks to retry(). ButterKnife.bind creates it with the fragment and the root
 * view and returns it as the Unbinder the fragment keeps; unbind then clears the fields and
 * detaches the click listener.
 */
package com.talsavo.shepherdshield.views.tabs.security;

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

public class SecurityToolsFragment_ViewBinding implements Unbinder {
  private SecurityToolsFragment target;

  private View btnRetryView;

  @UiThread
  public SecurityToolsFragment_ViewBinding(final SecurityToolsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error message.
    target.rvSecurity = Utils.findRequiredViewAsType(source, R.id.rv_security_or_loc, "field 'rvSecurity'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // btn_retry is looked up once and used both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    // The button is kept here so unbind can detach its listener after the fragment's field has
    // already been nulled.
    btnRetryView = view;
    // ButterKnife's debouncing listener suppresses back-to-back duplicate clicks, so a double tap
    // starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityToolsFragment target = this.target;
    // unbind works only once: target is nulled first, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSecurity = null;
    target.llEmpty = null;
    target.btnRetry = null;
    target.tvEmpty = null;

    // Removing the listener stops the button from keeping a reference to the fragment through the
    // anonymous class.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
