/*
 * Connects the annotated view fields and handlers of AlertsFragment to the inflated layout, and
 * undoes that on unbind. ButterKnife.bind in the fragment creates this class. Its constructor
 * looks up each view by id, stores it in the fragment's field, and attaches a text watcher and
 * click listeners that call the fragment's handlers. The views that carry listeners are kept here
 * so unbind can detach them after the fragment's fields are nulled.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class AlertsFragment_ViewBinding implements Unbinder {
  private AlertsFragment target;

  private View etSearchView;
  private TextWatcher etSearchTextWatcher;
  private View filterAlertsView;
  private View btnRetryView;

  /**
   * Each required lookup fails with an error naming the field if the layout lacks that id, so
   * layout ids and fields have to stay in step.
   */
  @UiThread
  public AlertsFragment_ViewBinding(final AlertsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_alerts, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'searchTextChanged'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged forwards, so searchTextChanged sees the new text on every edit; the other
    // two callbacks are empty.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.searchTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.filterAlerts, "field 'filterAlerts' and method 'filterClick'");
    target.filterAlerts = Utils.castView(view, R.id.filterAlerts, "field 'filterAlerts'", ImageView.class);
    filterAlertsView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap runs filterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llAlertPrompt = Utils.findRequiredViewAsType(source, R.id.ll_alert_prompt, "field 'llAlertPrompt'", RelativeLayout.class);
    target.tvAlertText = Utils.findRequiredViewAsType(source, R.id.tv_alerttext, "field 'tvAlertText'", TextView.class);
  }

  /**
   * Can run once only: a second call throws because target was already cleared. The fragment's
   * fields are nulled first, then the watcher and click listeners are removed from the views held
   * here.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlertsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
    target.etSearch = null;
    target.filterAlerts = null;
    target.btnRetry = null;
    target.llEmpty = null;
    target.llAlertPrompt = null;
    target.tvAlertText = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
    filterAlertsView.setOnClickListener(null);
    filterAlertsView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
