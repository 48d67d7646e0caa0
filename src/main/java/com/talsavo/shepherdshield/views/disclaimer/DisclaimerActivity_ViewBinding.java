/*
 * Binds DisclaimerActivity's six view fields and two click handlers through ButterKnife, and
 * undoes this in unbind. The constructor finds each view under the given root, which defaults to
 * the window's decor view, and fails if a required view is missing or has the wrong type. It wires
 * the retry and continue buttons to onRetryClicked and onContinueClicked. The button views are
 * kept so unbind can remove their listeners, and unbind works only once.
 */
package com.talsavo.shepherdshield.views.disclaimer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class DisclaimerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already released.
   */
  private DisclaimerActivity target;

  /**
   * Kept apart from the target's fields so listeners can still be removed after those fields are
   * set to null.
   */
  private View btnRetryView;
  private View btnContinueView;

  @UiThread
  public DisclaimerActivity_ViewBinding(DisclaimerActivity target) {
    // The decor view is the root of the activity's window, so every view in the layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisclaimerActivity_ViewBinding(final DisclaimerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view is of another type.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.llDisclaimerContent = Utils.findRequiredViewAsType(source, R.id.ll_disclaimer_content, "field 'llDisclaimerContent'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    View view;
    // One lookup serves both the field and the click method, so the description names both.
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onRetryClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisclaimerActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.llDisclaimerContent = null;
    target.tvEmpty = null;
    target.btnRetry = null;
    target.llEmpty = null;
    target.btnContinue = null;

    // Removing the listeners means the buttons no longer hold anonymous classes that point at the
    // activity.
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
