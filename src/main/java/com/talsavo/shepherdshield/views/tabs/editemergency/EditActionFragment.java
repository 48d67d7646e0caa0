/*
 * Shows one form for either adding or editing an emergency contact, with the mode chosen by the
 * IS_EDIT argument that newInstance sets. onCreateView binds the views and builds an
 * AddContactController and an EditContactController with this fragment as their view. It fills in
 * the title and button and, in edit mode, the fields from the CONTACT JSON, then hands both
 * controllers to EditActionViewModel. The add/save button validates the fields and sends the
 * contact through the view model to one controller. On success that controller calls contactSaved,
 * whose dialog pops the back stack.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.EmergencyContact;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.lang.reflect.Type;

/**
 * Fragment Class to handle add contact details
 */
public class EditActionFragment extends BaseFragment implements IEditActionFragment {

    /**
     * Set only in edit mode, parsed from the CONTACT argument; its index is reused when the edited
     * contact is sent.
     */
    private EmergencyContact emergencyContact;
    private EditActionViewModel editActionViewModel;
    @BindView(R.id.addorsaveContact)
    Button addOrSaveContact;
    @BindView(R.id.contactName)
    EditText contactName;
    @BindView(R.id.contactCellPhone)
    EditText contactCellPhone;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvToolBarTitle;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * bound view fields.
     */
    private Unbinder unbinder;

    private AddContactController mAddContactController;
    private EditContactController mEditContactController;

    /**
     * method to get instance of the fragment
     *
     * @return EditActionFragment fragment
     */
    public static EditActionFragment newInstance(boolean isEditable, String emergencyContact) {
        // IS_EDIT picks the mode. When it is true, CONTACT must hold the contact as JSON, because
        // onCreateView parses it and reads its name and number.
        EditActionFragment fragment = new EditActionFragment();

        Bundle args = new Bundle();
        args.putBoolean("IS_EDIT", isEditable);
        args.putString("CONTACT", emergencyContact);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_emergency_add, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both controllers hold this fragment weakly and call back into it through
        // IEditActionFragment when their request finishes.
        mAddContactController = new AddContactController(this, getContext());
        mEditContactController = new EditContactController(this, getContext());

        // Assumes getArguments() is non-null, which newInstance ensures; a missing IS_EDIT reads
        // as false and gives add mode.
        if (getArguments().getBoolean("IS_EDIT")) {
            // The anonymous TypeToken subclass yields the Type that Gson uses to build an
            // EmergencyContact.
            Type contactType = new TypeToken<EmergencyContact>() {
            }.getType();
            emergencyContact = new Gson().fromJson(getArguments().getString("CONTACT"), contactType);

            tvToolBarTitle.setText(getString(R.string.emergencyaction_title_edit));
            addOrSaveContact.setText(R.string.emergencyaction_button_save);

            contactName.setText(emergencyContact.getContactName());
            contactCellPhone.setText(emergencyContact.getContactNo());
        } else {
            tvToolBarTitle.setText(getString(R.string.emergencyaction_title_add));
            addOrSaveContact.setText(getString(R.string.emergencyaction_button_add));
        }

        // setContext runs on every onCreateView, so the view model always forwards to the
        // controllers built for the current view.
        editActionViewModel = new ViewModelProvider(this).get(EditActionViewModel.class);
        editActionViewModel.setContext(this, mAddContactController, mEditContactController);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here, after the bound toolbar exists, so the navigation icon leaves the screen the
        // same way the cancel button does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * method called on back pressed
     */
    private void onBackPressed() {
        // Does nothing when the fragment is detached; otherwise the host activity is cast to
        // TabsActivity.
        if (getActivity() != null) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    /**
     * Method to be called on click on button to save the contact
     */
    @OnClick(R.id.addorsaveContact)
    public void addorsaveEmergencyContacts() {

        // The name must be non-blank, and the trimmed phone must have at least 10 characters. For
        // example, "  12345 6789" trims to 10 characters and passes. Both are sent trimmed.
        if (contactName.getText().toString().trim().length() > 0 && contactCellPhone.getText().toString().trim().length() > 9) {

            // Edit mode keeps the parsed contact's index and takes only the name and number from
            // the fields; add mode uses the two-argument constructor.
            if (getArguments().getBoolean("IS_EDIT")) {
                editActionViewModel.editContacts(new EmergencyContact(emergencyContact.getIndex(), contactName.getText().toString().trim(), contactCellPhone.getText().toString().trim()));
            } else {
                editActionViewModel.addContacts(new EmergencyContact(contactName.getText().toString().trim(), contactCellPhone.getText().toString().trim()));
            }

        } else if (contactName.getText().toString().trim().length() == 0) {
            // Reached when the name is blank; this alert takes priority even if the phone is also
            // too short.
            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_title))
                        .setMessage(getString(R.string.alert_contact_name_required))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        })
                        .show();
            }
        } else {
            // Reached when the name is present but the trimmed phone has fewer than 10 characters.
            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_title))
                        .setMessage(getString(R.string.alert_contact_phone_required))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and button listeners so the fragment holds no views after
        // they are destroyed; a second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.cancelButton)
    public void cancelSave() {
        onBackPressed();
    }


    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // When the shared flag is set, a zero-duration animation replaces the transition, so the
        // fragment appears or leaves instantly.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void contactSaved() {
        // Called by either controller on success. The message depends on IS_EDIT, and pressing OK
        // leaves the screen. Nothing is shown if the fragment is detached.
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setCancelable(false)
                    .setMessage(getArguments().getBoolean("IS_EDIT") ? getString(R.string.alert_contact_updated) : getString(R.string.alert_contact_added))
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    })
                    .show();
            // Hides the loader that the controller showed; the controller calls hideLoader again
            // after this returns.
            hideLoader();
        }
    }
}
