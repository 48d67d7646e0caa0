/*
 * A RecyclerView adapter that shows one row per Category with its display name and reports row
 * taps with the adapter position. Each holder's click handler reads the adapter's myListener when
 * the tap happens, so setOnItemClickListener must be called before the first tap. The category
 * list is shared with the caller by reference, so the caller changes it and then notifies the
 * adapter.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.Category;

import java.util.ArrayList;

public class SecurityToolsAdapter extends RecyclerView.Adapter<SecurityToolsAdapter.EmergencyViewHolder>  {

    private ArrayList<Category> categories;
    private Context context;
    public  OnItemClickListener myListener;

    public SecurityToolsAdapter(Context context, ArrayList<Category> categories){
        this.categories = categories;
        this.context = context;
    }

    @Override
    public EmergencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_tools, parent, false);
        return new EmergencyViewHolder(v, myListener);
    }

    @Override
    public void onBindViewHolder(EmergencyViewHolder holder, int position) {
        // Only the display name is bound; the click handler is attached once, when the holder is
        // created.
        holder.tvTool.setText(categories.get(position).getDisplayName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        myListener = listener;
    }

    public class EmergencyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTool;
        public TableLayout tlTool;

        public EmergencyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // This writes the adapter's own field, with the value that onCreateViewHolder has just
            // read from it, so the value does not change.
            myListener = listener;
            tvTool = itemView.findViewById(R.id.tv_tool);
            tlTool = itemView.findViewById(R.id.tl_tool);

            tlTool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1) while the layout is changing;
                    // the listener receives that value unchanged.
                    int position = getAdapterPosition();
                    myListener.onItemClick(v, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
