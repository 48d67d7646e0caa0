/*
 * Builds the info-window view for one security vendor and forwards taps on its two buttons to a
 * listener. The view shows the vendor's name and first address line. It shows the web-link row
 * only when the link is non-empty, and the directions row only when a location exists. The vendor
 * has to come from the one-argument constructor before the view is created. setOnClickListeners
 * may be called before or after that, because the click handlers read the listener field only when
 * tapped.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.CategoryDetails;

@SuppressLint("ValidFragment")
public class FragmentInfoWindowSecurityTools extends Fragment {

    /**
     * Vendor whose fields fill the view; onCreateView dereferences it without a null check.
     */
    private CategoryDetails.Vendor vendor;
    /**
     * Receiver of button taps; while it is null, taps on both buttons are ignored.
     */
    private IwSecurityClickListener listener;

    public FragmentInfoWindowSecurityTools() {
    }

    @SuppressLint("ValidFragment")
    public FragmentInfoWindowSecurityTools(CategoryDetails.Vendor pVendor) {
        vendor = pVendor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_infowindow_security_map_2, container, false);

        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        ConstraintLayout rlUri = view.findViewById(R.id.rl_uri);
        ConstraintLayout rlDir = view.findViewById(R.id.rl_dir);
        TextView tvUri = view.findViewById(R.id.tv_uri);

        tvName.setText(vendor.getVendorName());

        tvAddress.setText(vendor.getAddressLine1());

        Button btnUri = view.findViewById(R.id.btn_uri);
        Button btnDir = view.findViewById(R.id.btn_map);

        // A null or empty link hides the whole link row, so its button cannot be reached.
        if(vendor.getWebLink() != null && !vendor.getWebLink().isEmpty()){
            rlUri.setVisibility(View.VISIBLE);
            tvUri.setText(vendor.getWebLink());
        }else{
            rlUri.setVisibility(View.GONE);
        }

        // Only null is tested here, so any non-null location shows the directions row.
        if(vendor.getLocation() != null){
            rlDir.setVisibility(View.VISIBLE);
        }else{
            rlDir.setVisibility(View.GONE);
        }

        // The listener field is read at click time rather than captured here, so a listener set
        // after the view is built still gets the taps.
        btnUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickUri();
                }
            }
        });

        btnDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickDirection();
                }
            }
        });

        return view;
    }

    public void setOnClickListeners(IwSecurityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the link and directions buttons; the interface is package-private, so
     * implementers must live in this package.
     */
    interface IwSecurityClickListener {
        void onClickDirection();
        void onClickUri();
    }

}
