/*
 * Connects LoginActivity's bound fields and click handlers to the views found in its layout. The
 * constructor looks up each required view by id and assigns it to the activity, and for each
 * clickable view it stores the view in a field and sets a debounced click listener that calls the
 * matching activity method. unbind undoes this once: it clears the activity's view fields, removes
 * every listener and drops the stored views, and a second call throws.
 */
package com.talsavo.shepherdshield.views.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

/**
 * Returned by ButterKnife.bind in LoginActivity and kept there as unbinder until onDestroy.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each view field like this one keeps a clicked view so unbind can remove its listener;
   * view7f0901ab holds the date-of-birth view.
   */
  private View view7f0901ab;

  private View view7f0901a9;

  private View view7f0901b0;

  private View view7f090066;

  private View view7f090067;

  private View view7f090212;

  private View view7f090210;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so every bound id must be inside the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name in its message when the id is
    // absent or the view has another type.
    target.userName = Utils.findRequiredViewAsType(source, R.id.signup_name, "field 'userName'", EditText.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.signup_email, "field 'userEmail'", EditText.class);
    target.userPassword = Utils.findRequiredViewAsType(source, R.id.signup_password, "field 'userPassword'", EditText.class);
    target.signInUserEmail = Utils.findRequiredViewAsType(source, R.id.signin_email, "field 'signInUserEmail'", EditText.class);
    target.signInUserPassword = Utils.findRequiredViewAsType(source, R.id.signin_password, "field 'signInUserPassword'", EditText.class);
    target.signUpGender = Utils.findRequiredViewAsType(source, R.id.signup_gender, "field 'signUpGender'", Spinner.class);
    // signup_dob is both a bound field and a click target, so it is found once, cast for the field
    // and stored for unbind.
    view = Utils.findRequiredView(source, R.id.signup_dob, "field 'signUpDob' and method 'selectDob'");
    target.signUpDob = Utils.castView(view, R.id.signup_dob, "field 'signUpDob'", TextView.class);
    view7f0901ab = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDob();
      }
    });
    target.signinsignupToggle = Utils.findRequiredViewAsType(source, R.id.signup_signin_toggle, "field 'signinsignupToggle'", RadioGroup.class);
    target.llSignUp = Utils.findRequiredViewAsType(source, R.id.ll_sign_up, "field 'llSignUp'", LinearLayout.class);
    target.llSignIn = Utils.findRequiredViewAsType(source, R.id.ll_sign_in, "field 'llSignIn'", LinearLayout.class);
    // The radio buttons, submit buttons and text links are bound only for their click methods, not
    // as activity fields.
    view = Utils.findRequiredView(source, R.id.signin_radiobutton, "method 'signInClicked'");
    view7f0901a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_radiobutton, "method 'signUpClicked'");
    view7f0901b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'signIn'");
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
    view7f090067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guest, "method 'guestClicked'");
    view7f090212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guestClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgotpassword, "method 'forgotPasswordClicked'");
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the rest makes any second call hit the IllegalStateException above.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userEmail = null;
    target.userPassword = null;
    target.signInUserEmail = null;
    target.signInUserPassword = null;
    target.signUpGender = null;
    target.signUpDob = null;
    target.signinsignupToggle = null;
    target.llSignUp = null;
    target.llSignIn = null;

    // Removing each listener drops its reference to the activity before the stored view is
    // released.
    view7f0901ab.setOnClickListener(null);
    view7f0901ab = null;
    view7f0901a9.setOnClickListener(null);
    view7f0901a9 = null;
    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f090067.setOnClickListener(null);
    view7f090067 = null;
    view7f090212.setOnClickListener(null);
    view7f090212 = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
  }
}
