/*
 * Screen that lets the user narrow the alert list by ticking priority checkboxes and picking one
 * alert type from a spinner. When its view is created, it seeds the priority set from the hosting
 * TabsActivity unless a set was passed in, and ticks the matching boxes. It then attaches
 * listeners that keep the set in step with the boxes and asks AlertFilterController for the types;
 * the controller later calls setAlertTypesArray to fill the spinner. Apply writes the set and the
 * chosen type back to TabsActivity and pops the screen. On a configuration change it replaces
 * itself with a new instance carrying the current set and spinner position.
 */
package com.talsavo.shepherdshield.views.tabs.alertfilter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.AlertType;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlertFilterFragment extends BaseFragment implements IAlertFilterView {
    @BindView(R.id.toolBar) Toolbar toolBar;
    @BindView(R.id.alertSpinner) Spinner alertFilterSpinner;
    @BindView(R.id.cb_safe) CheckBox cbSafe;
    @BindView(R.id.cb_low) CheckBox cbLow;
    @BindView(R.id.cb_medium) CheckBox cbMedium;
    @BindView(R.id.cb_high) CheckBox cbHigh;
    /**
     * Same list object the spinner adapter was built with; once setAlertTypesArray has run, index
     * 0 holds the "Filter by Type" hint entry.
     */
    private ArrayList<AlertType> alertTypes;
    /**
     * Names of the ticked priorities ("High", "Medium", "Low", "Safe"). The checkbox listeners
     * change it in place, and applyFilter hands this same set to TabsActivity.
     */
    private Set<String> priorities;
    private AlertType alertType;
    private Unbinder unbinder;
    private AlertFilterController mAlertFilterController;
    private AlertTypesSpinnerAdapter spinnerArrayAdapter;
    /**
     * Spinner position to restore; it is set only through the two-argument constructor.
     */
    private int spinnerIndex = 0;

    public AlertFilterFragment() {

    }

    /**
     * Used by onConfigurationChanged to carry filter state into the replacement fragment; the set
     * reference is shared, not copied.
     */
    public AlertFilterFragment(Set<String> priorities, int index) {
        this.priorities = priorities;
        this.spinnerIndex = index;
    }

    public static AlertFilterFragment newInstance() {
        AlertFilterFragment fragment = new AlertFilterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alert_filter, container, false);
        unbinder = ButterKnife.bind(this, view);

        alertType = new AlertType();
        alertTypes = new ArrayList<>();
        mAlertFilterController = new AlertFilterController(this, getContext());

        // A null set marks a fresh screen, so the current filter is copied from TabsActivity; a
        // set passed through the constructor is kept as is.
        if (priorities == null) {
            priorities = new HashSet<>();
            if (getActivity() != null && isAdded()) {
                priorities.addAll(((TabsActivity) getActivity()).getAlertFilterPriorities());
            }
        }

        spinnerArrayAdapter = new AlertTypesSpinnerAdapter(getActivity(), R.id.tv_alert_type, alertTypes);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.item_alert_filter_spinner);
        alertFilterSpinner.setAdapter(spinnerArrayAdapter);
        // The list is still empty at this point, which is why setAlertTypesArray sets the
        // selection again after filling it.
        alertFilterSpinner.setSelection(spinnerIndex);
        mAlertFilterController.fetchAlertTypes();


        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The boxes are ticked before the listeners are attached, so restoring them does not pass
        // through the listeners.
        if (priorities.contains("High")) {
            cbHigh.setChecked(true);
        }
        if (priorities.contains("Medium")) {
            cbMedium.setChecked(true);
        }
        if (priorities.contains("Low")) {
            cbLow.setChecked(true);
        }
        if (priorities.contains("Safe")) {
            cbSafe.setChecked(true);
        }

        cbHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) priorities.add("High");
                else priorities.remove("High");
            }
        });
        cbLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) priorities.add("Low");
                else priorities.remove("Low");
            }
        });
        cbMedium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) priorities.add("Medium");
                else priorities.remove("Medium");
            }
        });
        cbSafe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) priorities.add("Safe");
                else priorities.remove("Safe");
            }
        });

        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Captures the current set and spinner position before the old fragment is removed.
        AlertFilterFragment fragment = new AlertFilterFragment(priorities, alertFilterSpinner.getSelectedItemPosition());
        // Pops the "alert_filter" entry inclusively so the replacement does not stack on the old
        // instance; the new one is then added under the same name.
        getActivity().getSupportFragmentManager().popBackStack("alert_filter", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, fragment)
                .addToBackStack("alert_filter")
                .commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.btn_apply)
    public void applyFilter() {
        // Once types are loaded, the chosen entry is taken by spinner position, so position 0
        // yields the hint entry, which has only a name set. With an empty list, alertType keeps
        // its earlier value.
        if (alertTypes.size() > 0) {
            alertType = alertTypes.get(alertFilterSpinner.getSelectedItemPosition());
        }
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).setAlertFilterParams(priorities, alertType);
        }
        onBackPressed();
    }

    @OnClick(R.id.tv_clear)
    public void clearFilter() {
        // Unchecking runs the listeners, which remove each priority from the set.
        cbHigh.setChecked(false);
        cbMedium.setChecked(false);
        cbLow.setChecked(false);
        cbSafe.setChecked(false);
        // Position 0 is the hint entry, meaning no type is chosen.
        alertFilterSpinner.setSelection(0);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the shared flag is set, a zero-length animation replaces the transition so the
        // fragment swaps instantly.
        if (Utilities.sDisableFragmentAnimations) {
            // Apply a zero animation
            Animation a = new Animation() { };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Method executes on back pressed of alert filter fragment
     */
    private void onBackPressed() {
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setAlertTypesArray(List<AlertType> alertTypesArray) {
        // Refills the list in place because the adapter holds this same object; assigning a new
        // list would leave the adapter showing the old one.
        alertTypes.clear();
        // Hint entry with only a name, placed first; the adapter draws position 0 in the faded
        // color.
        AlertType type = new AlertType();
        type.setAlertTypeName("Filter by Type");
        alertTypes.add(type);
        alertTypes.addAll(alertTypesArray);
        spinnerArrayAdapter.notifyDataSetChanged();

        // A position carried over from a configuration change takes priority; otherwise the
        // spinner is matched by name against the type already stored in TabsActivity.
        if (spinnerIndex != 0) {
            alertFilterSpinner.setSelection(spinnerIndex);
        } else {
            if (getActivity() != null && isAdded()) {
                for (int i = 0; i < alertTypes.size(); i++) {
                    // Matching runs only when the stored type has an id. Names compare
                    // case-insensitively, so a stored "ALERT" selects a row named "alert".
                    if (((TabsActivity) getActivity()).getAlertFilterType().getAlertTypeId() != null) {
                        if (((TabsActivity) getActivity()).getAlertFilterType().getAlertTypeName().toLowerCase().equals(
                                alertTypes.get(i).getAlertTypeName().toLowerCase())) {
                            alertFilterSpinner.setSelection(i);
                        }
                    }
                }
            }

        }
        // Resets alertType to the hint entry; applyFilter reads the spinner position again before
        // using it.
        if (alertTypes.size() > 0) alertType = alertTypes.get(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners, so the view fields must not be used after
        // this.
        unbinder.unbind();
        mAlertFilterController.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
