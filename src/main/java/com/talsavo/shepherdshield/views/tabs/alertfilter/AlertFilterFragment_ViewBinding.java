/*
 * Connects AlertFilterFragment's annotated fields and click handlers to the views in its inflated
 * layout. The constructor looks up each required view by id, assigns it to the fragment, and
 * attaches click listeners that call applyFilter and clearFilter. The two clickable views are kept
 * in fields so unbind can detach them later. unbind nulls the fragment's view fields and the
 * listeners, and may succeed only once.
 */
package com.talsavo.shepherdshield.views.tabs.alertfilter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class AlertFilterFragment_ViewBinding implements Unbinder {
    private AlertFilterFragment target;

    /**
     * Holds the apply button so unbind can remove its listener.
     */
    private View view7f09005d;
    /**
     * Holds the clear view so unbind can remove its listener.
     */
    private View view7f090208;

    @UiThread
    public AlertFilterFragment_ViewBinding(final AlertFilterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has a different type; the
        // string names the field in that error.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.alertFilterSpinner = Utils.findRequiredViewAsType(source, R.id.alertSpinner, "field 'alertFilterSpinner'",
                Spinner.class);
        target.cbSafe = Utils.findRequiredViewAsType(source, R.id.cb_safe, "field 'cbSafe'", CheckBox.class);
        target.cbLow = Utils.findRequiredViewAsType(source, R.id.cb_low, "field 'cbLow'", CheckBox.class);
        target.cbMedium = Utils.findRequiredViewAsType(source, R.id.cb_medium, "field 'cbMedium'", CheckBox.class);
        target.cbHigh = Utils.findRequiredViewAsType(source, R.id.cb_high, "field 'cbHigh'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_apply, "method 'applyFilter'");
        view7f09005d = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not apply the
        // filter twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.applyFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'clearFilter'");
        view7f090208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearFilter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlertFilterFragment target = this.target;
        // Because target is nulled first, a second call throws instead of running on fields that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.alertFilterSpinner = null;
        target.cbSafe = null;
        target.cbLow = null;
        target.cbMedium = null;
        target.cbHigh = null;

        // Removing the listeners drops their captured reference to the fragment.
        view7f09005d.setOnClickListener(null);
        view7f09005d = null;
        view7f090208.setOnClickListener(null);
        view7f090208 = null;
    }
}
