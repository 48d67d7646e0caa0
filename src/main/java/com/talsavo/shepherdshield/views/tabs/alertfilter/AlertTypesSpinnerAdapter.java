/*
 * Spinner adapter that shows each AlertType by its name in a single TextView, for both the closed
 * spinner and its drop-down list. Both paths inflate the same row layout and cache its TextView in
 * a ViewHolder stored as the row's tag for reuse. Position 0 is drawn in a faded color and every
 * other row in white, matching the fragment's practice of putting its hint entry first.
 */
package com.talsavo.shepherdshield.views.tabs.alertfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.AlertType;

import java.util.ArrayList;

public class AlertTypesSpinnerAdapter extends ArrayAdapter<AlertType> {

    /**
     * Kept for color lookups; inflation uses getContext() from ArrayAdapter instead.
     */
    private Context context;

    /**
     * The resource id is passed on to ArrayAdapter, but both overrides inflate
     * item_alert_filter_spinner themselves.
     */
    public AlertTypesSpinnerAdapter(Context context, int resource, ArrayList<AlertType> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        /*First let's verify the convertView is not null */
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_alert_filter_spinner, parent, false);
            holder = new ViewHolder();

            // Stored in the tag so a recycled row skips findViewById.
            holder.itemView = convertView.findViewById(R.id.tv_alert_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /* set alert name; the first entry is the hint and gets the faded color */
        AlertType type = getItem(position);
        // A null item leaves a recycled row with its previous text and color.
        if (type != null) {
            holder.itemView.setText(type.getAlertTypeName());
            // The color is set in both branches because a recycled row may still carry the faded
            // color from position 0.
            if (position == 0) {
                holder.itemView.setTextColor(ContextCompat.getColor(context, R.color.colorTransWhite));
            } else {
                holder.itemView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        /*First let's verify the convertView is not null */
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_alert_filter_spinner, parent, false);
            holder = new ViewHolder();

            holder.itemView = convertView.findViewById(R.id.tv_alert_type);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /*set the name of alert; the first entry is the hint and gets the faded color*/
        AlertType type = getItem(position);
        if (type != null) {
            holder.itemView.setText(type.getAlertTypeName());
            if (position == 0) {
                holder.itemView.setTextColor(ContextCompat.getColor(context, R.color.colorTransWhite));
            } else {
                holder.itemView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            }
        }

        return convertView;
    }

    /**
     * Holds the row's TextView so it can be reused across bindings.
     */
    private static class ViewHolder {
        private TextView itemView;
    }
}
