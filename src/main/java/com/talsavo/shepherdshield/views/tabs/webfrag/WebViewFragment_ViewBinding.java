/*
 * Fills the fragment's toolbar, web view and title fields with views found by id in the inflated
 * layout, and clears them again on unbind. findRequiredViewAsType fails when an id is missing or
 * has the wrong view type. unbind nulls the target before clearing, so a second call throws
 * IllegalStateException.
 */
package com.talsavo.shepherdshield.views.tabs.webfrag;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.htmlViewContainer = Utils.findRequiredViewAsType(source, R.id.webview, "field 'htmlViewContainer'", WebView.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.htmlViewContainer = null;
    target.tvToolBarTitle = null;
  }
}
