/*
 * Binds SecurityDetailsFragment's views with ButterKnife. The constructor finds each view by id in
 * source, checks its type, assigns it to the fragment's field, and links btn_retry to
 * onViewClicked; a missing or wrongly typed view throws. unbind sets those fields to null and
 * removes the button's listener. The fragment gets this Unbinder from ButterKnife.bind in
 * onCreateView and calls it in onDestroyView.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class SecurityDetailsFragment_ViewBinding implements Unbinder {
    private SecurityDetailsFragment target;

    /**
     * Keeps the retry button so that unbind can detach its click listener.
     */
    private View view7f090064;

    @UiThread
    public SecurityDetailsFragment_ViewBinding(final SecurityDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvVendors = Utils.findRequiredViewAsType(source, R.id.rv_vendors, "field 'rvVendors'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsvContent'", NestedScrollView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", FrameLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        // The retry view is found once and then cast, because the same View is also needed for the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
        target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
        view7f090064 = view;
        // ButterKnife's debouncing listener merges repeated taps in quick succession into one call
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityDetailsFragment target = this.target;
        // A null target marks the binding as already cleared, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvVendors = null;
        target.toolbar = null;
        target.nsvContent = null;
        target.llEmpty = null;
        target.tvEmpty = null;
        target.btnRetry = null;

        // Detaching the listener stops the button from holding a reference to the fragment.
        view7f090064.setOnClickListener(null);
        view7f090064 = null;
    }
}
