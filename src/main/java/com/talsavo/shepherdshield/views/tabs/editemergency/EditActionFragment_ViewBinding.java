/*
 * Connects EditActionFragment's annotated fields and click handlers to views in the inflated
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it into the target. It also wires the add/save and cancel buttons to the fragment's
 * methods through debouncing listeners. unbind reverses this by nulling the target's fields,
 * removing both click listeners and forgetting the target, so a second call throws.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavo.shepherdshield.R;

public class EditActionFragment_ViewBinding implements Unbinder {
    private EditActionFragment target;

    /**
     * Kept only so that unbind can remove the add/save button's listener.
     */
    private View view7f090044;

    /**
     * Kept only so that unbind can remove the cancel button's listener.
     */
    private View view7f090072;

    @UiThread
    public EditActionFragment_ViewBinding(final EditActionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing from the
        // layout or the view has the wrong type.
        target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolBarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.addorsaveContact, "field 'addOrSaveContact' and method 'addorsaveEmergencyContacts'");
        target.addOrSaveContact = Utils.castView(view, R.id.addorsaveContact, "field 'addOrSaveContact'", Button.class);
        view7f090044 = view;
        // The debouncing listener ignores further clicks until the first has been handled, so a
        // quick double tap runs addorsaveEmergencyContacts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addorsaveEmergencyContacts();
            }
        });
        target.contactName = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'contactName'", EditText.class);
        target.contactCellPhone = Utils.findRequiredViewAsType(source, R.id.contactCellPhone, "field 'contactCellPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cancelButton, "method 'cancelSave'");
        view7f090072 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditActionFragment target = this.target;
        // A null target means bindings were already cleared, so a repeated unbind fails
        // immediately rather than touching nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvToolBarTitle = null;
        target.toolbar = null;
        target.addOrSaveContact = null;
        target.contactName = null;
        target.contactCellPhone = null;

        view7f090044.setOnClickListener(null);
        view7f090044 = null;
        view7f090072.setOnClickListener(null);
        view7f090072 = null;
    }
}
