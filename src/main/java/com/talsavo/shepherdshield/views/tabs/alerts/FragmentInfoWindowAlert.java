/*
 * Shows one map marker's title and description, plus a phone button and a directions button. Each
 * button appears only when the marker has a non-empty contact number or a location. Taps on them
 * are passed to whatever IwAlertClickListener was set through setOnClickListeners.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.MarkerDetails;

public class FragmentInfoWindowAlert extends Fragment {
    private MarkerDetails markerDetails;
    private IwAlertClickListener listener;

    /**
     * Public no-argument constructor, which Android uses when it recreates a fragment; the other
     * constructor supplies the marker to show.
     */
    public FragmentInfoWindowAlert() {
    }

    public FragmentInfoWindowAlert(MarkerDetails markerDetails) {
        this.markerDetails = markerDetails;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_infowindow_alert_map_2, container, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        tvName.setText(markerDetails.getMarkerTitle());
        tvAddress.setText(markerDetails.getMarkerDesc());
        Button btnPhone = view.findViewById(R.id.btn_phone);
        Button btnMap = view.findViewById(R.id.btn_map);
        // The phone button's label is the number itself; a null or empty number hides the button.
        if (markerDetails.getMarkerContactNumber() != null && !markerDetails.getMarkerContactNumber().isEmpty()) {
            btnPhone.setVisibility(View.VISIBLE);
            btnPhone.setText(markerDetails.getMarkerContactNumber());
        } else {
            btnPhone.setVisibility(View.GONE);
        }

        if (markerDetails.getMarkerLocation() != null) {
            btnMap.setVisibility(View.VISIBLE);
        } else {
            btnMap.setVisibility(View.GONE);
        }
        // The listener is read at tap time, so it can be set after the view is created; with none
        // set, taps do nothing.
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickPhone();
                }
            }
        });

        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickDirection();
                }
            }
        });
        return view;
    }

    public void setOnClickListeners(IwAlertClickListener listener) {
        this.listener = listener;
    }
}
