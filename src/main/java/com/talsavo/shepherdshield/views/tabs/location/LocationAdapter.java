/*
 * Shows saved locations in a RecyclerView, with one row per list entry showing its mapped name and
 * first address line. onCreateViewHolder inflates a row and hands the adapter's listener to a new
 * LocationViewHolder. The holder wires the row, the delete icon and the edit icon to the three
 * OnItemClickListener callbacks, each given the row's current adapter position. Holder and adapter
 * share the single myListener field, which is read at click time, so a listener must be set
 * through setOnItemClickListener before the first click.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.LocationItem;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, so the caller's later edits to it show only after
     * the caller notifies the adapter.
     */
    private ArrayList<LocationItem> addedLocations;
    public OnItemClickListener myListener;

    public LocationAdapter(Context context, ArrayList<LocationItem> addedLocations){
        this.context = context;
        this.addedLocations = addedLocations;
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location, parent, false);
        return new LocationViewHolder(view, myListener);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public TextView locationText, tvAddress;
        public ImageView ivEdit, ivDelete;
        public TableRow locationContainer;

        public LocationViewHolder(View itemView, OnItemClickListener myListener) {
            super(itemView);

            // Stores the passed listener back on the adapter; onCreateViewHolder passes the
            // adapter's own field, so the value stays the same.
            LocationAdapter.this.myListener = myListener;
            locationText = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            locationContainer = itemView.findViewById(R.id.tr_location);

            locationContainer.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removal is
                    // waiting for layout; that value is passed on unchanged.
                    int position = getAdapterPosition();
                    LocationAdapter.this.myListener.onItemClick(view, position);
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    int position = getAdapterPosition();
                    LocationAdapter.this.myListener.onItemDeleteClick(view, position);
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    int position = getAdapterPosition();
                    LocationAdapter.this.myListener.onItemEditClick(view, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        holder.locationText.setText(this.addedLocations.get(position).getMappedName());
        holder.tvAddress.setText(this.addedLocations.get(position).getAddressLine1());
    }

    @Override
    public int getItemCount() {
        return addedLocations.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.myListener = listener;
    }

    /**
     * Callbacks receive the clicked view and the row's adapter position; the adapter does not look
     * up the item itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemDeleteClick(View view, int position);
        void onItemEditClick(View view, int position);
    }
}
