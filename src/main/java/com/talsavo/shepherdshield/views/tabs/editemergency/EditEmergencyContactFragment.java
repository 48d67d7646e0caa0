/*
 * Shows the user's emergency contacts in a list and lets them add, edit or delete entries. On each
 * view creation it builds a fresh list, the adapter over it and two controllers, hands the
 * controllers to a fragment-scoped ViewModel and asks it to fetch contacts. The remove controller
 * reports back through contactRemoved, and failures arrive through onError. setContactsArray
 * replaces what is shown. Add and edit are handed to TabsActivity, while delete is confirmed in a
 * dialog and then sent through the ViewModel.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.EmergencyContact;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.List;

public class EditEmergencyContactFragment extends BaseFragment implements IEditEmergencyContactView, EditContactAdapter.OnItemClickListener {

    @BindView(R.id.rv_emergency)
    RecyclerView rvEmergency;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    private EditContactAdapter emergencyContactAdapter;
    /**
     * The one list object the adapter was built with, so it is changed in place (clear, addAll)
     * and the adapter notified; assigning a new list would leave the adapter showing the old one.
     * Its size also limits adding to five contacts.
     */
    private ArrayList<EmergencyContact> emergencyContactArrayList;
    private EditEmergencyContactController mEditEmergencyContactController;
    private RemoveContactController mRemoveContactController;
    private EditEmergencyContactViewModel editEmergencyContactViewModel;
    private Unbinder unbinder;


    /**
     * Supplies an empty arguments Bundle; the fragment reads no arguments.
     */
    public static EditEmergencyContactFragment newInstance() {
        EditEmergencyContactFragment editEmergencyContactFragment = new EditEmergencyContactFragment();
        Bundle args = new Bundle();
        editEmergencyContactFragment.setArguments(args);

        return editEmergencyContactFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_emergency_edit_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created anew with each view, so a recreated view shows nothing until the next fetch
        // result arrives.
        emergencyContactArrayList = new ArrayList<>();
        mEditEmergencyContactController = new EditEmergencyContactController(this, getContext());
        mRemoveContactController = new RemoveContactController(this, getContext());
        emergencyContactAdapter = new EditContactAdapter(getActivity(), emergencyContactArrayList);
        emergencyContactAdapter.setOnItemClickListener(this);
        rvEmergency.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvEmergency.setAdapter(emergencyContactAdapter);
        // ViewModelProvider(this) scopes the ViewModel to the fragment, so the same instance can
        // survive view recreation; setContext is therefore called on every onCreateView to point
        // it at the controllers just built for this view.
        editEmergencyContactViewModel = new ViewModelProvider(this).get(EditEmergencyContactViewModel.class);
        editEmergencyContactViewModel.setContext(this, mEditEmergencyContactController,
                mRemoveContactController);
        editEmergencyContactViewModel.fetchContacts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, which is why later callbacks check
        // getView() or the field itself before touching views.
        unbinder.unbind();
    }


    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        super.onError(error);
        // The error panel appears only when no contacts are shown; with rows on screen the error
        // is left to the base class alone. llEmpty and btnRetry are cleared together on unbind, so
        // a non-null llEmpty means btnRetry is still bound.
        if (llEmpty != null && emergencyContactArrayList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null) {
                tvEmpty.setText(error.getMessage());
            }
            btnRetry.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView, but toolbar is already bound by then; the
        // navigation icon pops the tab's back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Assumes the host is a TabsActivity; the cast would fail under any other activity.
     */
    private void onBackPressed() {
        if (getActivity() != null) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @Override
    public void setContactsArray(List<EmergencyContact> list) {
        // Guards against a fetch result arriving after the view was destroyed and its bound fields
        // cleared.
        if (getView() == null) return;
        emergencyContactArrayList.clear();
        emergencyContactArrayList.addAll(list);
        // An empty result is not an error, so the panel shows the no-data text and hides the retry
        // button that onError may have shown.
        if (list.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null) {
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }
            btnRetry.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        emergencyContactAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoader(String message) {
        super.showLoader(message);
        // INVISIBLE rather than GONE keeps the panel's layout space while the loader runs.
        llEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void contactRemoved() {
        if (getView() == null) return;
        // Clearing at once makes old row positions fail the bounds checks in the click handlers
        // until the refetch fills the list, e.g. with three contacts cleared, a tap on position 2
        // finds size 0 and is ignored.
        emergencyContactArrayList.clear();
        emergencyContactAdapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), getString(R.string.alert_contact_deleted), Toast.LENGTH_SHORT).show();
        editEmergencyContactViewModel.fetchContacts();
    }


    @OnClick(R.id.iv_add)
    public void addContact() {
        if (getActivity() != null) {
            // Five is the cap: with 0 to 4 loaded contacts the add screen opens, with 5 the error
            // dialog is shown instead.
            if (emergencyContactArrayList.size() < 5) {
                ((TabsActivity) getActivity()).editOrSaveEmergencyContact(false, null);
            } else {
                // Not cancelable, so the user must press OK, whose empty listener simply lets the
                // dialog close.
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_error))
                        .setCancelable(false)
                        .setMessage(getString(R.string.alert_add_contact_maxed))
                        .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onEditClick(View view, int position) {
        // The row may be stale if the list was cleared after a removal, or have no position (-1)
        // right after the list was notified.
        if(position >= 0 && position<emergencyContactArrayList.size()) {
            ((TabsActivity) getActivity()).editOrSaveEmergencyContact(true, emergencyContactArrayList.get(position));
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {

        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_title))
                    .setCancelable(false)
                    .setMessage(getString(R.string.alert_delete_contact_prompt))
                    .setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The position was captured when the dialog opened; it is checked again on
                    // confirmation because the list may have been cleared or refilled meanwhile.
                    if(position >= 0 && position<emergencyContactArrayList.size()) {
                        editEmergencyContactViewModel.removeContact(emergencyContactArrayList.get(position));
                    }
                }
            }).show();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the shared flag is set, a zero-length animation makes fragment transitions happen
        // instantly.
        if(Utilities.sDisableFragmentAnimations){
            Animation a = new Animation(){};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Shown only by onError, so this retries a failed load.
     */
    @OnClick(R.id.btn_retry)
    public void retry(){
        editEmergencyContactViewModel.fetchContacts();
    }
}
