/*
 * Binds LocationFragment's annotated fields to the matching views in the inflated layout, and
 * connects the add-location and retry views to locationAdd and retry. The constructor looks up
 * each required id in source and throws if a view is missing or has the wrong type. unbind sets
 * every bound field to null and removes both click listeners, and a second call throws.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  /**
   * Kept so that unbind can remove the click listener set on the add-location view.
   */
  private View view7f090043;

  /**
   * Kept so that unbind can remove the click listener set on the retry view.
   */
  private View view7f090064;

  @UiThread
  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    this.target = target;

    View view;
    target.rvLocations = Utils.findRequiredViewAsType(source, R.id.rv_security_or_loc, "field 'rvLocations'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.addNewLocation, "field 'addNewLocationButton' and method 'locationAdd'");
    target.addNewLocationButton = Utils.castView(view, R.id.addNewLocation, "field 'addNewLocationButton'", ImageView.class);
    view7f090043 = view;
    // ButterKnife's debouncing listener ignores a second click that comes before the first has
    // been handled, so a fast double tap runs locationAdd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationAdd();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    view7f090064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    // Clearing target marks the binding as released, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLocations = null;
    target.toolbar = null;
    target.addNewLocationButton = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.btnRetry = null;

    view7f090043.setOnClickListener(null);
    view7f090043 = null;
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
  }
}
