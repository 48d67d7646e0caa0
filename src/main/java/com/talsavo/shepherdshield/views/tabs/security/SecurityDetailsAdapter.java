/*
 * Binds a list of security vendors to rows showing name, joined address and phone, and highlights
 * one selected row. The adapter's checkedPos and lastChecked fields are shared with every view
 * holder. A row tap repaints lastChecked light, records the new position, darkens the tapped row
 * and reports the tap. As views are recycled, onBindViewHolder repaints each row from checkedPos.
 * Taps on a row and on its call icon both reach the OnItemClickListener with the row's adapter
 * position.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.CategoryDetails;

import java.util.ArrayList;

public class SecurityDetailsAdapter extends RecyclerView.Adapter<SecurityDetailsAdapter.EmergencyDetailViewHolder> {
    private ArrayList<CategoryDetails.Vendor> vendors;
    private OnItemClickListener myListener;
    private Context context;
    /**
     * Position of the highlighted row; it starts at 0, so the first row is highlighted before any
     * tap.
     */
    private int checkedPos = 0;
    /**
     * Row background currently painted dark, kept so the next tap can repaint it light.
     */
    private TableLayout lastChecked;

    public SecurityDetailsAdapter(Context pContext, ArrayList<CategoryDetails.Vendor> pVendors) {
        context = pContext;
        vendors = pVendors;
    }

    @NonNull
    @Override
    public SecurityDetailsAdapter.EmergencyDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_address, parent, false);
        return new EmergencyDetailViewHolder(view, myListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final EmergencyDetailViewHolder holder, final int position) {
        holder.tvLocationName.setText(vendors.get(position).getVendorName());

        // Address parts are joined with ", " and each null or empty part is skipped. For example,
        // line1 "12 Main St", no city, state "CA" and zip "90001" gives "12 Main St, CA, 90001".
        // If line1 is empty but a city is set, the result starts with ", ".
        String address = "";
        if (vendors.get(position).getAddressLine1() != null && !vendors.get(position).getAddressLine1().equalsIgnoreCase(""))
            address = address.concat(vendors.get(position).getAddressLine1());
        if (vendors.get(position).getCity() != null && !vendors.get(position).getCity().equalsIgnoreCase(""))
            address = address.concat(", " + vendors.get(position).getCity());
        if (vendors.get(position).getState() != null && !vendors.get(position).getState().equalsIgnoreCase(""))
            address = address.concat(", " + vendors.get(position).getState());
        if (vendors.get(position).getZipCode() != null && !vendors.get(position).getZipCode().equalsIgnoreCase(""))
            address = address.concat(", " + vendors.get(position).getZipCode());

        // The call icon and the phone text follow the same rule: each is shown only for a non-null
        // phone longer than zero characters.
        if (vendors.get(position).getPhone() != null && vendors.get(position).getPhone().length() > 0)
            holder.ivCall.setVisibility(View.VISIBLE);
        else holder.ivCall.setVisibility(View.GONE);

        // When every address part was skipped, the address view is hidden rather than left blank.
        if (address.equalsIgnoreCase(""))
            holder.tvLocationAddress.setVisibility(View.GONE);
        else {
            holder.tvLocationAddress.setVisibility(View.VISIBLE);
            holder.tvLocationAddress.setText(address);
        }

        if (vendors.get(position).getPhone() != null && vendors.get(position).getPhone().length() > 0) {
            holder.tvPhone.setVisibility(View.VISIBLE);
            holder.tvPhone.setText(vendors.get(position).getPhone());
        } else holder.tvPhone.setVisibility(View.GONE);

        // Every bind sets the background to one color or the other, because a recycled view may
        // still carry the dark color from a different row.
        holder.tlLocation.setBackgroundResource(position == checkedPos ? R.color.alert_item_dark : R.color.alert_item_light);
        // Keeps lastChecked on the view now showing the checked row, so the next tap clears the
        // highlight there and not on a view recycled for another row.
        if (position == checkedPos){
            lastChecked = holder.tlLocation;
        }
    }

    @Override
    public int getItemCount() {
        return vendors.size();
    }

    public class EmergencyDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLocationName;
        public TextView tvPhone;
        public TextView tvLocationAddress;
        public ImageView ivCall;
        public TableLayout tlLocation;

        public EmergencyDetailViewHolder(View pV, final OnItemClickListener pListener) {
            super(pV);

            // The click handlers below read the adapter's myListener when tapped, so a listener
            // set later through setOnItemClickListener is still used.
            myListener = pListener;
            tvLocationName = pV.findViewById(R.id.tv_location_name);
            tvPhone = pV.findViewById(R.id.tv_phone);
            ivCall = pV.findViewById(R.id.iv_call);
            tvLocationAddress = pV.findViewById(R.id.tv_location_address);
            tlLocation = pV.findViewById(R.id.tl_location);

            tlLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at tap time rather than at
                    // binding. The listener is called without a null check, so one has to be set
                    // before rows are tapped.
                    int position = getAdapterPosition();
                    if(lastChecked != null){
                        lastChecked.setBackgroundResource(R.color.alert_item_light);
                    }
                    // The old highlight is cleared before this row is darkened, so tapping the
                    // already highlighted row leaves it dark.
                    checkedPos = position;
                    tlLocation.setBackgroundResource(R.color.alert_item_dark);
                    myListener.onItemClick(v, position);
                    lastChecked = tlLocation;
                }
            });

            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pV) {
                    int position = getAdapterPosition();
                    myListener.onCallClick(pV, position);
                }
            });
        }
    }

    /**
     * Receives row taps and call-icon taps, each with the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(View pV, int pPosition);

        void onCallClick(View pV, int pPosition);
    }

    public void setOnItemClickListener(OnItemClickListener pListener) {
        myListener = pListener;
    }
}
