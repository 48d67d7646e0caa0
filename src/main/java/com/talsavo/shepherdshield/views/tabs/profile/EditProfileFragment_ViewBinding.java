/*
 * Binds the edit-profile screen's views into an EditProfileFragment and connects its click
 * handlers, then undoes both in unbind. The constructor finds each view by resource id in the
 * inflated source view and stores it in the fragment's package-visible fields. For each clickable
 * view it also keeps the view in a private field, so unbind can detach the listener later. Every
 * click goes through a DebouncingOnClickListener to the matching fragment method. A binding is
 * made once per inflated view and may be unbound only once; a second unbind throws.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private EditProfileFragment target;

  /**
   * These view fields hold the clicked views only so unbind can remove their listeners; the
   * fragment never sees them.
   */
  private View view7f08024b;

  private View view7f08033b;

  private View view7f080338;

  private View view7f08042d;

  private View view7f08024e;

  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted string names
    // the field and method that needed it for that failure message. Here one view is both the
    // ivProfile field and the selectImageClick trigger.
    view = Utils.findRequiredView(source, R.id.civ_profile_pic, "field 'ivProfile' and method 'selectImageClick'");
    target.ivProfile = Utils.castView(view, R.id.civ_profile_pic, "field 'ivProfile'", CircleImageView.class);
    view7f08024b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_dateandtime, "field 'tvDob' and method 'selectDob'");
    target.tvDob = Utils.castView(view, R.id.signup_dateandtime, "field 'tvDob'", TextView.class);
    view7f08033b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDob();
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'spGender'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'addLocation'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view7f080338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLocation();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    // btn_update_profile and iv_select_pic are bound for clicks only, so no fragment field is set
    // for them.
    view = Utils.findRequiredView(source, R.id.btn_update_profile, "method 'updateProfile'");
    view7f08042d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_pic, "method 'selectImage'");
    view7f08024e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    // Stops a second unbind before it reaches the listener views that were already set to null
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to the destroyed view hierarchy.
    target.ivProfile = null;
    target.tvDob = null;
    target.etName = null;
    target.spGender = null;
    target.tvAddress = null;
    target.etPhone = null;
    target.tvEmail = null;
    target.toolbar = null;
    target.llParent = null;

    // Listeners are removed before the fields are cleared, because these fields are the only
    // handle kept on the clicked views; each anonymous listener captures the fragment.
    view7f08024b.setOnClickListener(null);
    view7f08024b = null;
    view7f08033b.setOnClickListener(null);
    view7f08033b = null;
    view7f080338.setOnClickListener(null);
    view7f080338 = null;
    view7f08042d.setOnClickListener(null);
    view7f08042d = null;
    view7f08024e.setOnClickListener(null);
    view7f08024e = null;
  }
}
