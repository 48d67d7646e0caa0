/*
 * Shows alert types and alert priorities as one flat checkbox list in a RecyclerView, with a
 * heading row before each group. getItemViewType, onCreateViewHolder and onBindViewHolder share
 * one position layout derived from the shared AlertPreferences, where T is the number of types.
 * Position 0 is the type heading, positions 1..T are types, position T+1 is the priority heading,
 * and positions from T+2 on are priorities. Tapping a checkbox writes its checked state into the
 * model objects, which the fragment later reads through getPref to build the save request.
 */
package com.talsavo.shepherdshield.views.tabs.alertpreference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.AlertPreferences;
import com.talsavo.shepherdshield.models.AlertPriority;
import com.talsavo.shepherdshield.models.AlertType;

public class AlertPrefAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The constructor stores this reference as given. The fragment refills its lists in place and
     * calls notifyDataSetChanged, so the adapter sees new data without being rebuilt.
     */
    private AlertPreferences alertsPreferences;

    public AlertPrefAdapter(AlertPreferences alertPreferences)
    {
        alertsPreferences = alertPreferences;
    }

    /**
     * Heading row; onBindViewHolder picks its text by position.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder
    {
        public TextView textView;

        public TitleViewHolder(View v)
        {
            super(v);
            textView = v.findViewById(R.id.tv_heading);
        }
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder
    {
        public AlertType alertType;
        public CheckBox chkSelected;

        public TypeViewHolder(View v)
        {
            super(v);
            chkSelected = v.findViewById(R.id.chkSelected);
        }
    }

    /**
     * Uses the same item_alert_preference layout as TypeViewHolder. A separate class lets the
     * casts in onBindViewHolder match the holder created for view type 2.
     */
    public static class PriorityViewHolder extends RecyclerView.ViewHolder
    {
        public AlertType alertType;
        public CheckBox chkSelected;

        public PriorityViewHolder(View v)
        {
            super(v);
            chkSelected = v.findViewById(R.id.chkSelected);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v;

        // viewType comes from getItemViewType: 0 is a heading, 1 a type row, 2 a priority row.
        switch (viewType)
        {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_preference_heading, parent, false);
                return new TitleViewHolder(v);
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_preference, parent, false);
                return new TypeViewHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_preference, parent, false);
                return new PriorityViewHolder(v);
        }

        // Reached only for a viewType other than 0, 1 or 2, which getItemViewType does not return.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        // These branches mirror getItemViewType, so each cast matches the holder created for that
        // position. For example, with 3 types and 2 priorities, positions 0 and 4 are headings,
        // 1–3 are types (list indexes 0–2) and 5–6 are priorities.
        if (position == 0)
        {
            ((TitleViewHolder) holder).textView.setText("Choose Alert Type");
        }
        else if (position == (alertsPreferences.getAlertTypes().size() + 1))
        {
            ((TitleViewHolder) holder).textView.setText("Choose Alert Priority");
        }
        else if (position > 0 && position < (alertsPreferences.getAlertTypes().size() + 1))
        {
            ((TypeViewHolder) holder).chkSelected.setChecked(alertsPreferences.getAlertTypes().get(position - 1).isSelected());
            ((TypeViewHolder) holder).chkSelected.setTag(alertsPreferences.getAlertTypes().get(position - 1));
            ((TypeViewHolder) holder).chkSelected.setText(alertsPreferences.getAlertTypes().get(position - 1).getAlertTypeName());
            ((TypeViewHolder) holder).chkSelected.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The checkbox tag is the AlertType bound to this row, so the new checked
                    // state goes to that model object. The next statement writes it again by list
                    // index, using the position captured when the row was bound.
                    CheckBox box = (CheckBox) v;
                    ((AlertType) box.getTag()).setSelected(box.isChecked());

                    alertsPreferences.getAlertTypes().get(position - 1).setSelected(box.isChecked());
                }
            });
        }
        else if (position > alertsPreferences.getAlertTypes().size() + 1)
        {
            ((PriorityViewHolder) holder).chkSelected.setChecked(alertsPreferences.getAlertPriorities().get(position - (alertsPreferences.getAlertTypes().size() + 2)).isSelected());
            ((PriorityViewHolder) holder).chkSelected.setTag(alertsPreferences.getAlertPriorities().get(position - (alertsPreferences.getAlertTypes().size() + 2)));
            ((PriorityViewHolder) holder).chkSelected.setText(alertsPreferences.getAlertPriorities().get(position - (alertsPreferences.getAlertTypes().size() + 2)).getPriority());
            ((PriorityViewHolder) holder).chkSelected.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Priority index is position − (T + 2), using the type count at click time;
                    // with 3 types, position 5 maps to priority 0.
                    CheckBox box = (CheckBox) v;
                    ((AlertPriority) box.getTag()).setSelected(box.isChecked());

                    alertsPreferences.getAlertPriorities().get(position - (alertsPreferences.getAlertTypes().size() + 2)).setSelected(box.isChecked());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Headings sit at 0 and T+1, types between them, and everything after T+1 is a priority
        // row.
        if (position == 0 || position == alertsPreferences.getAlertTypes().size() + 1)
            return 0;
        else if (position > 0 && position < (alertsPreferences.getAlertTypes().size() + 1))
            return 1;
        else
            return 2;
    }

    @Override
    public int getItemCount()
    {
        // Adds two rows for the headings; with both lists empty the count is 2 and only the
        // headings appear.
        return alertsPreferences.getAlertPriorities().size() + alertsPreferences.getAlertTypes().size() + 2;
    }

    /**
     * Returns the same model the checkbox listeners update, so the selected flags read from it
     * reflect the user's taps.
     */
    public AlertPreferences getPref()
    {
        return alertsPreferences;
    }
}
