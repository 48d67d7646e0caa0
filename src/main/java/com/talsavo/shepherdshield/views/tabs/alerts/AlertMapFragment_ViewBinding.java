/*
 * Wires the alert map fragment's toolbar, title text, map wrapper and three check boxes from an
 * inflated view into the fragment's fields. It also routes each check box's checked-state change
 * to a matching toggle method on the fragment. The constructor does every lookup up front and
 * throws if a required id is missing or has the wrong type. unbind undoes this by nulling those
 * fields and detaching the listeners, and it may run only once per binding.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.views.customviews.MapWrapperLayout;

public class AlertMapFragment_ViewBinding implements Unbinder {
  private AlertMapFragment target;

  /**
   * Kept apart from the fragment's cbPolice field so unbind can still reach the view to detach its
   * listener after clearing the fragment's fields.
   */
  private View cbPoliceView;

  private View cbHospitalView;

  private View cbFireView;

  @UiThread
  public AlertMapFragment_ViewBinding(final AlertMapFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field "
        + "'toolbar'", Toolbar.class);
    // The message names both the field and the handler method, so a missing cb_police view reports
    // both in its error.
    view = Utils.findRequiredView(source, R.id.cb_police, "field 'cbPolice' and "
            + "method 'cbPoliceToggled'");
    target.cbPolice = Utils.castView(view, R.id.cb_police, "field 'cbPolice'",
            CheckBox.class);
    cbPoliceView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded; the button argument is ignored, so the fragment
        // cannot tell which view fired except by the method called.
        target.cbPoliceToggled(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_hospital, "field 'cbHospital' and "
            + "method 'cbHospitalToggled'");
    target.cbHospital = Utils.castView(view, R.id.cb_hospital, "field 'cbHospital'",
            CheckBox.class);
    cbHospitalView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbHospitalToggled(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_fire, "field 'cbFire' and method "
        + "'cbFireToggled'");
    target.cbFire = Utils.castView(view, R.id.cb_fire, "field 'cbFire'", CheckBox.class);
    cbFireView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.cbFireToggled(p1);
      }
    });
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field "
        + "'tvToolBarTitle'", TextView.class);
    target.mapWrapperLayout = Utils.findRequiredViewAsType(source, R.id.map_relative_layout, "field "
        + "'mapWrapperLayout'", MapWrapperLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertMapFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view references lets the views be collected once the fragment's view
    // is destroyed.
    target.toolbar = null;
    target.cbPolice = null;
    target.cbHospital = null;
    target.cbFire = null;
    target.tvToolBarTitle = null;
    target.mapWrapperLayout = null;

    ((CompoundButton) cbPoliceView).setOnCheckedChangeListener(null);
    cbPoliceView = null;
    ((CompoundButton) cbHospitalView).setOnCheckedChangeListener(null);
    cbHospitalView = null;
    ((CompoundButton) cbFireView).setOnCheckedChangeListener(null);
    cbFireView = null;
  }
}
