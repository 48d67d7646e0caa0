/*
 * A checkbox list of alert priorities alone, backed by the list passed to the constructor. Each
 * row shows a priority's name and checked state. Taps write the new state back into those same
 * AlertPriority objects, which getAlertPriorityList hands back to the caller.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.AlertPriority;

import java.util.List;

public class AlertPriorityAdapter  extends RecyclerView.Adapter<AlertPriorityAdapter.ViewHolder>
{
    private List<AlertPriority> priorities;

    public AlertPriorityAdapter(List<AlertPriority> alertPriorities)
    {
        priorities = alertPriorities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with a null parent, so the item root's layout params are not resolved against
        // the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_preference, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos)
    {
        holder.chkSelected.setChecked(priorities.get(pos).isSelected());
        holder.chkSelected.setTag(priorities.get(pos));
        holder.chkSelected.setText(priorities.get(pos).getPriority());
        holder.chkSelected.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tag is the AlertPriority bound to this row; the following list update uses
                // the index captured at bind time.
                CheckBox box = (CheckBox) v;
                ((AlertPriority) box.getTag()).setSelected(box.isChecked());

                priorities.get(pos).setSelected(box.isChecked());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // One row per priority, with no heading rows, unlike AlertPrefAdapter.
        return priorities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public CheckBox chkSelected;

        public ViewHolder(View itemView)
        {
            super(itemView);

            chkSelected = itemView.findViewById(R.id.chkSelected);
        }
    }

    public List<AlertPriority> getAlertPriorityList()
    {
        return priorities;
    }
}
