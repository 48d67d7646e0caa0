/*
 * Shows one safety zone's threat type, address and description, with a background that reflects
 * its threat level. newInstance stores the zone in the fragment arguments, and onCreateView reads
 * it back, binds the views and fills them, so the fragment must be created through newInstance.
 * The close icon pops the host activity's back stack, and onDestroyView releases the view
 * bindings.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.SafetyZone;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

public class SafetyZoneDialogFragment extends BaseFragment {

    @BindView(R.id.tv_threat_type)
    TextView tvThreatType;
    @BindView(R.id.tv_threat_address)
    TextView tvThreatAddress;
    @BindView(R.id.tv_threat_desc)
    TextView tvThreatDesc;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Read from the arguments each time the view is created.
     */
    private SafetyZone safetyZone;
    @BindView(R.id.view_threat_type)
    View viewThreatType;

    public SafetyZoneDialogFragment() {
        // Required empty public constructor
    }

    /**
     * The zone goes into the arguments Bundle rather than a field, so it survives the system
     * recreating the fragment through the empty constructor.
     */
    public static SafetyZoneDialogFragment newInstance(SafetyZone safetyZone) {
        SafetyZoneDialogFragment fragment = new SafetyZoneDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("safetyZone", safetyZone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.dialog_safety_zone_detail, container, false);
        // Read before binding. A fragment built without newInstance has no arguments, and this
        // line then throws.
        safetyZone = getArguments().getParcelable("safetyZone");
        unbinder = ButterKnife.bind(this, v);
        tvThreatType.setText(safetyZone.getThreatType());
        tvThreatAddress.setText(safetyZone.getAddress());
        tvThreatDesc.setText(safetyZone.getDescription());
        // Both sides are lowercased, so the match ignores case: "HIGH" and "high" both select the
        // high drawable. A value matching none of the four levels leaves the layout's own
        // background in place.
        if(safetyZone.getThreatColor().toLowerCase().equals("Safe".toLowerCase())) {
            viewThreatType.setBackgroundResource(R.drawable.bg_zone_safe_dialog);
        } else if(safetyZone.getThreatColor().toLowerCase().equals("Low".toLowerCase())) {
            viewThreatType.setBackgroundResource(R.drawable.bg_zone_low_dialog);
        } else if(safetyZone.getThreatColor().toLowerCase().equals("Medium".toLowerCase())) {
            viewThreatType.setBackgroundResource(R.drawable.bg_zone_med_dialog);
        } else if(safetyZone.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
            viewThreatType.setBackgroundResource(R.drawable.bg_zone_high_dialog);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they do not outlive the destroyed view.
        unbinder.unbind();
    }

    private void onBackPressed() {
        // The pop is skipped while the fragment is detached. The cast requires the host activity
        // to be a TabsActivity.
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        onBackPressed();
    }
}
