/*
 * Connects a ReportItFragment to its inflated layout. It finds each required view by id, stores it
 * in the matching fragment field, and attaches click listeners that call four fragment methods:
 * date selection, location, image and send. unbind undoes all of this, nulling the fragment's
 * fields and removing the listeners. It can run only once per binding.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.view.View;
import android.widget.EditText;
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

public class ReportItFragment_ViewBinding implements Unbinder {
  private ReportItFragment target;

  /**
   * These fields keep the clickable views so unbind can detach their listeners after the
   * fragment's fields are cleared.
   */
  private View view7f09017c;

  private View view7f090200;

  private View view7f090214;

  private View view7f09017d;

  @UiThread
  public ReportItFragment_ViewBinding(final ReportItFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so the fragment never receives
    // a null view here.
    view = Utils.findRequiredView(source, R.id.reportit_occurence, "field 'reportOccurenceDateTime' and method 'selectDateandTime'");
    target.reportOccurenceDateTime = Utils.castView(view, R.id.reportit_occurence, "field 'reportOccurenceDateTime'", TextView.class);
    view7f09017c = view;
    // DebouncingOnClickListener ignores a click that comes right after one it just handled, so
    // rapid taps do not, for example, open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDateandTime();
      }
    });
    target.reportTitle = Utils.findRequiredViewAsType(source, R.id.reportit_title, "field 'reportTitle'", EditText.class);
    target.reportDesc = Utils.findRequiredViewAsType(source, R.id.reportit_desc, "field 'reportDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_location, "field 'tvReportLocation' and method 'locationAdd'");
    target.tvReportLocation = Utils.castView(view, R.id.tv_add_location, "field 'tvReportLocation'", TextView.class);
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_image_upload, "field 'tvImageUpload' and method 'selectImage'");
    target.tvImageUpload = Utils.castView(view, R.id.tv_image_upload, "field 'tvImageUpload'", TextView.class);
    view7f090214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
    target.ivImageUpload = Utils.findRequiredViewAsType(source, R.id.iv_image_upload, "field 'ivImageUpload'", ImageView.class);
    target.ivMapUpload = Utils.findRequiredViewAsType(source, R.id.iv_map_upload, "field 'ivMapUpload'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    // The send button is never stored in a fragment field; only its click listener is wired.
    view = Utils.findRequiredView(source, R.id.reportit_send, "method 'clickedOnSend'");
    view7f09017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedOnSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportItFragment target = this.target;
    // Clearing target first makes a second call fail fast rather than touch views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportOccurenceDateTime = null;
    target.reportTitle = null;
    target.reportDesc = null;
    target.tvReportLocation = null;
    target.tvImageUpload = null;
    target.ivImageUpload = null;
    target.ivMapUpload = null;
    target.toolbar = null;
    target.mainLayout = null;

    view7f09017c.setOnClickListener(null);
    view7f09017c = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f090214.setOnClickListener(null);
    view7f090214 = null;
    view7f09017d.setOnClickListener(null);
    view7f09017d = null;
  }
}
