/*
 * Connects the alert detail layout to AlertDetailFragmentDummy under Butter Knife's Unbinder
 * contract: it stores looked-up views in the fragment's fields and routes taps and checkbox
 * changes to the fragment's methods. The constructor runs on the UI thread once source holds the
 * inflated layout. It finds each view by id, casts it and assigns it; for each interactive view it
 * also keeps the view in a field of its own and attaches a listener. unbind undoes both halves,
 * clearing the fragment's view fields and detaching every listener, and works only once per
 * binding.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class AlertDetailFragmentDummy_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AlertDetailFragmentDummy target;

  /**
   * Each view that gets a listener is also kept here so unbind can detach it. Four of them
   * (upgrade, resize, share and retry) have no field on the target and are reachable only through
   * these fields.
   */
  private View view7f09012d;

  private View view7f09007a;

  private View view7f090077;

  private View view7f090075;

  private View view7f09011a;

  private View view7f0900c0;

  private View view7f0900c1;

  private View view7f090064;

  @UiThread
  public AlertDetailFragmentDummy_ViewBinding(final AlertDetailFragmentDummy target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if source lacks the id or the view has another type, and the quoted text
    // names the member in that error. A layout missing any of these views therefore fails here
    // rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivPriority = Utils.findRequiredViewAsType(source, R.id.iv_priority, "field 'ivPriority'", ImageView.class);
    target.ivAlert = Utils.findRequiredViewAsType(source, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
    target.pbAlertImage = Utils.findRequiredViewAsType(source, R.id.pb_alert_image, "field 'pbAlertImage'", ProgressBar.class);
    target.ivUpgrade = Utils.findRequiredViewAsType(source, R.id.iv_upgrade, "field 'ivUpgrade'", ImageView.class);
    // The view is fetched untyped first because the same object is needed twice: cast to ImageView
    // for ivMute, and kept as a plain View for the listener bookkeeping.
    view = Utils.findRequiredView(source, R.id.muteAlerts, "field 'ivMute' and method 'muteAlerts'");
    target.ivMute = Utils.castView(view, R.id.muteAlerts, "field 'ivMute'", ImageView.class);
    view7f09012d = view;
    // The debouncing listener drops repeat taps that arrive in quick succession, so a fast double
    // tap does not call muteAlerts twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.muteAlerts();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvLoginUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_login_upgrade, "field 'tvLoginUpgrade'", TextView.class);
    target.tvUpgradetext = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_text, "field 'tvUpgradetext'", TextView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    target.tvAlertType = Utils.findRequiredViewAsType(source, R.id.tv_alert_type, "field 'tvAlertType'", TextView.class);
    target.tvExpiresOn = Utils.findRequiredViewAsType(source, R.id.tv_expires_on, "field 'tvExpiresOn'", TextView.class);
    target.tvReceivedOn = Utils.findRequiredViewAsType(source, R.id.tv_received_on, "field 'tvReceivedOn'", TextView.class);
    // The three checkboxes pass their new state to the fragment's toggle methods. Android also
    // fires this listener when code calls setChecked and the state changes, not only on user taps.
    view = Utils.findRequiredView(source, R.id.cb_police, "field 'cbPolice' and method 'cbPoliceToggled'");
    target.cbPolice = Utils.castView(view, R.id.cb_police, "field 'cbPolice'", CheckBox.class);
    view7f09007a = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cbPoliceToggled(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_hospital, "field 'cbHospital' and method 'cbHospitalToggled'");
    target.cbHospital = Utils.castView(view, R.id.cb_hospital, "field 'cbHospital'", CheckBox.class);
    view7f090077 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cbHospitalToggled(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_fire, "field 'cbFire' and method 'cbFireToggled'");
    target.cbFire = Utils.castView(view, R.id.cb_fire, "field 'cbFire'", CheckBox.class);
    view7f090075 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.cbFireToggled(checked);
      }
    });
    target.llMarkerType = Utils.findRequiredViewAsType(source, R.id.ll_marker_type, "field 'llMarkerType'", LinearLayout.class);
    target.flDetails = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_alert_details, "field 'flDetails'", FrameLayout.class);
    target.nsvAlertDetails = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsvAlertDetails'", NestedScrollView.class);
    target.rlUpgrade = Utils.findRequiredViewAsType(source, R.id.rl_upgrade, "field 'rlUpgrade'", RelativeLayout.class);
    target.ivWorldWide = Utils.findRequiredViewAsType(source, R.id.iv_world_wide, "field 'ivWorldWide'", ImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // From here on, views are bound only for their click handlers, and no field is assigned on the
    // target.
    view = Utils.findRequiredView(source, R.id.ll_upgrade_to_pro, "method 'upgradeToPro'");
    view7f09011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.upgradeToPro();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_resize, "method 'fabResize'");
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fabResize();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_share, "method 'fabShare'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fabShare();
      }
    });
    // The retry button forwards to onViewClicked; this is the last binding made.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onViewClicked'");
    view7f090064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Subclasses that override unbind must call super, or these fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field cleared before any other work, so a second call throws
    // instead of clearing everything twice.
    AlertDetailFragmentDummy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the old view hierarchy be garbage collected
    // even if the fragment object itself survives.
    target.toolbar = null;
    target.ivPriority = null;
    target.ivAlert = null;
    target.pbAlertImage = null;
    target.ivUpgrade = null;
    target.ivMute = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.tvLoginUpgrade = null;
    target.tvUpgradetext = null;
    target.tvToolBarTitle = null;
    target.tvAlertType = null;
    target.tvExpiresOn = null;
    target.tvReceivedOn = null;
    target.cbPolice = null;
    target.cbHospital = null;
    target.cbFire = null;
    target.llMarkerType = null;
    target.flDetails = null;
    target.nsvAlertDetails = null;
    target.rlUpgrade = null;
    target.ivWorldWide = null;
    target.llEmpty = null;
    target.tvEmpty = null;

    // Each listener captured target, so detaching them here removes these views' references back
    // to the fragment.
    view7f09012d.setOnClickListener(null);
    view7f09012d = null;
    ((CompoundButton) view7f09007a).setOnCheckedChangeListener(null);
    view7f09007a = null;
    ((CompoundButton) view7f090077).setOnCheckedChangeListener(null);
    view7f090077 = null;
    ((CompoundButton) view7f090075).setOnCheckedChangeListener(null);
    view7f090075 = null;
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
  }
}
