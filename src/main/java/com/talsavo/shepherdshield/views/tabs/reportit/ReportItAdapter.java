/*
 * Shows incident reports in a RecyclerView, one row per report with a title, a description, the
 * reported time and a delete button. Each row's content table and delete button pass clicks,
 * together with the row's adapter position, to an OnItemClickListener stored on the adapter. Rows
 * alternate between two background colors by position. The adapter uses the list passed to its
 * constructor directly, with no copy.
 */
package com.talsavo.shepherdshield.views.tabs.reportit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.IncidentReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ReportItAdapter extends RecyclerView.Adapter<ReportItAdapter.AlertsViewHolder> {

    // For different alert severity levels
    private static final String SAFE = "Safe";
    private static final String LOW = "Low";
    private static final String MEDIUM = "Medium";
    private static final String HIGH = "High";

    private Context context;
    private ArrayList<IncidentReport> incidentReports;
    private OnItemClickListener myListener;

    /**
     * onAlertClick handles a tap on the content table and onAlertDeleteClick handles the delete
     * button; both receive the clicked view and the adapter position.
     */
    public interface OnItemClickListener {
        void onAlertClick(View view, int alertPosition);
        void onAlertDeleteClick(View view, int alertPosition);
    }

    /**
     * Holds a row's views. Click handlers are attached once, when the holder is created, and not
     * again on each bind.
     */
    public class AlertsViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAlertHeading, tvAlertContent, tvAlertReceivedOn;
        public TableLayout tlContent;
        public ImageButton ibDelete;

        public AlertsViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            // Each new holder writes its listener into the adapter's field. The click handlers
            // read that field when a click happens, so setOnItemClickListener must be called before
            // the first click.
            myListener = listener;
            tvAlertHeading = itemView.findViewById(R.id.tv_alert_heading);
            tvAlertContent = itemView.findViewById(R.id.tv_alert_content);
            ibDelete = itemView.findViewById(R.id.ib_delete);
            tvAlertReceivedOn = itemView.findViewById(R.id.tv_received_on);
            tlContent = itemView.findViewById(R.id.tl_content);

            ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item is
                    // no longer bound, so the listener must allow for -1.
                    int alertPosition = getAdapterPosition();
                    myListener.onAlertDeleteClick(v, alertPosition);
                }
            });

            tlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int alertPosition = getAdapterPosition();
                    myListener.onAlertClick(v, alertPosition);
                }
            });

        }
    }

    /**
     * Replaces the listener that every holder's click handlers read, including handlers on holders
     * that already exist.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        myListener = listener;
    }

    /**
     * Keeps the given list itself, so getItemCount and onBindViewHolder always read its current
     * contents.
     */
    public ReportItAdapter(Context context, ArrayList<IncidentReport> incidentReports) {
        this.context = context;
        this.incidentReports = incidentReports;
    }


    @Override
    public AlertsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_report_it, parent, false);
        // Passes the current listener, which the holder constructor writes back into myListener;
        // if the listener is still null here, it stays null.
        return new AlertsViewHolder(v, myListener);
    }

    @Override
    public void onBindViewHolder(AlertsViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1 on this same list, so the list must not
        // change size without the adapter being notified.
        IncidentReport report = incidentReports.get(position);

        holder.tvAlertHeading.setText(report.getIncidentTitle());
        holder.tvAlertContent.setText(report.getIncidentDescription());

        // With no reported time the text is set to an empty string. The text is reset because a
        // recycled holder may still show the previous row's date.
        if (report.getIncidentReportedOn() != null) {
            // The pattern comes from a string resource, and Locale.ENGLISH keeps month and day
            // names in English whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.output_date_time_format), Locale.ENGLISH);
            String date = sdf.format(report.getIncidentReportedOn());
            holder.tvAlertReceivedOn.setText(date);
        } else {
            holder.tvAlertReceivedOn.setText("");
        }

        // Alert list items alternate color change
        int mod = position%2;
        holder.tlContent.setBackgroundResource(mod == 0 ? R.color.alert_item_light : R.color.alert_item_dark);
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the time of the call, so an empty list shows no
        // rows.
        return incidentReports.size();
    }

}
