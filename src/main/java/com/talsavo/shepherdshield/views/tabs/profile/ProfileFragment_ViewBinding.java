/*
 * Binds the profile screen's views into a ProfileFragment and connects two click handlers,
 * reversing both in unbind. The constructor finds ten display views by id and stores them in the
 * fragment's fields. The edit icon and the upgrade row are also stored as fields and kept
 * privately here. Their debounced listeners call editButtonClicked and upgradeToPro and can be
 * detached later. unbind clears every fragment field and both listeners, and may run only once per
 * binding.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the bindings as already released.
   */
  private ProfileFragment target;

  /**
   * Kept only so unbind can remove the listener from the profileEdit view.
   */
  private View view7f080340;

  /**
   * Kept only so unbind can remove the listener from the ll_upgrade_to_pro view.
   */
  private View view7f080365;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is not of the requested class; the quoted
    // string names the field for that failure.
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.civ_profile_pic, "field 'ivProfile'", CircleImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvUserMobile'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvUserEmail'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
    target.tvUserDateofBirth = Utils.findRequiredViewAsType(source, R.id.tv_user_dateofbirth, "field 'tvUserDateofBirth'", TextView.class);
    target.tvLastUpdatedTime = Utils.findRequiredViewAsType(source, R.id.tv_last_updated_time, "field 'tvLastUpdatedTime'", TextView.class);
    // A single lookup serves both the editButton field and the click handler, so the found view is
    // cast separately for the field.
    view = Utils.findRequiredView(source, R.id.profileEdit, "field 'editButton' and method 'editButtonClicked'");
    target.editButton = Utils.castView(view, R.id.profileEdit, "field 'editButton'", ImageView.class);
    view7f080340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_upgrade_to_pro, "field 'llUpgrade' and method 'upgradeToPro'");
    target.llUpgrade = Utils.castView(view, R.id.ll_upgrade_to_pro, "field 'llUpgrade'", LinearLayout.class);
    view7f080365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeToPro();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws here instead of reaching listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.toolbar = null;
    target.tvUserName = null;
    target.tvUserType = null;
    target.tvUserAddress = null;
    target.tvUserMobile = null;
    target.tvUserEmail = null;
    target.tvUserGender = null;
    target.tvUserDateofBirth = null;
    target.tvLastUpdatedTime = null;
    target.editButton = null;
    target.llUpgrade = null;

    // Detaching the listeners stops the views from holding the fragment, which each anonymous
    // listener captures.
    view7f080340.setOnClickListener(null);
    view7f080340 = null;
    view7f080365.setOnClickListener(null);
    view7f080365 = null;
  }
}
