/*
 * Connects ForgotPasswordActivity's annotated fields to views in its layout and routes taps on the
 * submit button to submitEmail through a debouncing listener. unbind clears those fields and the
 * click listener and can succeed only once per binding.
 */
package com.talsavo.shepherdshield.views.forgotpass;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * Holds the submit button so unbind can remove its click listener.
   */
  private View view7f0901c6;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submitEmail, "field 'submitEmail' and method 'submitEmail'");
    target.submitEmail = Utils.castView(view, R.id.submitEmail, "field 'submitEmail'", Button.class);
    view7f0901c6 = view;
    // The debouncing listener drops a repeat tap that arrives before it resets, so a quick double
    // tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitEmail();
      }
    });
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.emailAddr, "field 'emailAddress'", EditText.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Because target is set to null below, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitEmail = null;
    target.emailAddress = null;
    target.toolBar = null;

    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
  }
}
