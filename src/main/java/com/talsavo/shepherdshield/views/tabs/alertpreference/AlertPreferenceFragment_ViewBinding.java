/*
 * Connects AlertPreferenceFragment's annotated fields and click methods to views in the inflated
 * layout. The constructor looks up each required view by ID, assigns it to the fragment's field,
 * and attaches debounced click listeners that call retry and save. The two clicked views are kept
 * in fields so unbind can remove their listeners. unbind nulls the target first, so a second call
 * throws.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class AlertPreferenceFragment_ViewBinding implements Unbinder
{
    private AlertPreferenceFragment target;
    private View view2131296356;
    private View view2131296329;

    @UiThread
    public AlertPreferenceFragment_ViewBinding(final AlertPreferenceFragment target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails if the ID is absent; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'retry'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
        view2131296356 = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not start
        // two fetches.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.retry();
            }
        });
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
        target.rvAlertTypes = Utils.findRequiredViewAsType(source, R.id.rv_alert_types, "field 'rvAlertTypes'", RecyclerView.class);
        // The save button has no fragment field, only a listener; the view is stored so unbind can
        // detach it.
        view = Utils.findRequiredView(source, R.id.alertpref_save, "method 'save'");
        view2131296329 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.save();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AlertPreferenceFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRetry = null;
        target.rlContent = null;
        target.tvEmpty = null;
        target.toolbar = null;
        target.llEmpty = null;
        target.rvAlertTypes = null;

        // Detaching the listeners drops their references to the fragment, which each anonymous
        // listener captured.
        view2131296356.setOnClickListener(null);
        view2131296356 = null;
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
    }
}
