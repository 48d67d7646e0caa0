/*
 * Binds and releases MoreFragment's moreExpList. The constructor looks the list up by id in the
 * inflated view and fails if it is missing, and unbind sets the field to null. unbind may run only
 * once, because a second call throws.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.moreExpList = Utils.findRequiredViewAsType(source, R.id.more_exp_list, "field 'moreExpList'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreExpList = null;
  }
}
