/*
 * Binds the toolbar in UpgradeSuccessFragment's layout to its toolBar field and clears that field
 * on unbind. A second unbind throws, because the target reference has already been dropped.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class UpgradeSuccessFragment_ViewBinding implements Unbinder {
  private UpgradeSuccessFragment target;

  @UiThread
  public UpgradeSuccessFragment_ViewBinding(UpgradeSuccessFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no toolBar view of type Toolbar.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
  }
}
