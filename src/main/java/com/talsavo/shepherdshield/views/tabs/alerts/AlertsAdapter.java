/*
 * Fills the rows of a RecyclerView list of alerts, one inflated item per Alert in the list it
 * holds. Each row shows the title, short message, type, received and expiry times, a read marker,
 * an alternating background and a priority triangle. Taps on a row's delete button, upload button
 * or content area are passed to one shared click listener with the row's adapter position. The
 * view holders read the adapter's current listener when a tap happens, so setOnItemClickListener
 * takes effect even for rows already created.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.models.Alert;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.AlertsViewHolder> {

    /**
     * Matched against the alert's priority after it is lowercased, so "High" and "HIGH" both
     * select the red triangle.
     */
    private static final String HIGH = "high";
    private static final String MEDIUM = "medium";
    private static final String LOW = "low";
    private static final String SAFE = "safe";

    /**
     * Each callback receives the tapped view and the adapter position of the row it belongs to.
     */
    public interface OnItemClickListener{
        void onAlertUploadClick(View v, int position);
        void onAlertDeleteClick(View v, int position);
        void onAlertClick(View v, int position);
    }

    public class AlertsViewHolder extends RecyclerView.ViewHolder {

        public TextView tvAlertType;
        public TextView tvAlertHeading;
        public TextView tvAlertContent;
        public ImageView ivPriority;
        public ImageButton ibDelete;
        public ImageButton ibUpload;
        public ImageView ivRead;
        public TextView tvAlertReceivedOn;
        public TextView tvAlertExpiresOn;
        public TextView tvExpiresTitle;
        public TableLayout tlContent;

        public AlertsViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            // myListener is the enclosing adapter's field, and this assignment writes to it. The
            // click handlers below read that field at tap time rather than a copy held by the
            // holder.
            myListener = listener;

            tvAlertType = itemView.findViewById(R.id.tv_alert_type);
            tvAlertHeading = itemView.findViewById(R.id.tv_alert_heading);
            tvAlertContent = itemView.findViewById(R.id.tv_alert_content);
            ivPriority = itemView.findViewById(R.id.iv_priority);
            ibDelete = itemView.findViewById(R.id.ib_delete);
            ibUpload = itemView.findViewById(R.id.ib_upload);
            ivPriority = itemView.findViewById(R.id.iv_priority);
            ivRead = itemView.findViewById(R.id.iv_read);
            tvAlertReceivedOn = itemView.findViewById(R.id.tv_received_on);
            tvAlertExpiresOn = itemView.findViewById(R.id.tv_expires_on);
            tvExpiresTitle = itemView.findViewById(R.id.tv_expires_title);
            tlContent = itemView.findViewById(R.id.tl_content);

            ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it reflects inserts or removals
                    // since binding. It can be RecyclerView.NO_POSITION (-1), and the listener
                    // receives that value as is.
                    int position = getAdapterPosition();
                    myListener.onAlertDeleteClick(v, position);
                }
            });

            ibUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    myListener.onAlertUploadClick(v, position);
                }
            });

            tlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    myListener.onAlertClick(v, position);
                }
            });

        }
    }

    /**
     * The list is held by reference, so changes the caller makes to it appear here once the
     * adapter is notified.
     */
    private Context context;
    private ArrayList<Alert> alerts;
    private OnItemClickListener myListener;

    public AlertsAdapter(Context context, ArrayList<Alert> alerts) {
        this.context = context;
        this.alerts = alerts;
    }

    @NonNull
    @Override
    public AlertsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout's parameters are applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alert, viewGroup, false);
        return new AlertsViewHolder(v, myListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertsViewHolder viewHolder, int i) {
        Alert currentAlert = alerts.get(i);

        viewHolder.tvAlertHeading.setText(currentAlert.getAlertTitle());
        viewHolder.tvAlertContent.setText(currentAlert.getAlertShortMessage());
        viewHolder.tvAlertType.setText(currentAlert.getAlertType());

        // Alert Expires On
        if (currentAlert.getAlertExpiresOn() != null) {
            // Both the label and the value are shown or hidden together, so a row without an
            // expiry leaves no empty "expires" label behind.
            viewHolder.tvExpiresTitle.setVisibility(View.VISIBLE);
            viewHolder.tvAlertExpiresOn.setVisibility(View.VISIBLE);
            // The pattern comes from a string resource. Locale.ENGLISH keeps month and day names
            // in English whatever the device language is.
            viewHolder.tvAlertExpiresOn.setText(new SimpleDateFormat(context.getString(R.string.output_date_time_format),
                    Locale.ENGLISH).format(currentAlert.getAlertExpiresOn()));
        } else {
            viewHolder.tvExpiresTitle.setVisibility(View.GONE);
            viewHolder.tvAlertExpiresOn.setVisibility(View.GONE);
        }

        // Alert Received on
        if (currentAlert.getAlertCreatedOn() != null) {
            viewHolder.tvAlertReceivedOn.setText((new SimpleDateFormat(context.getString(R.string.output_date_time_format), Locale.ENGLISH).format(currentAlert.getAlertCreatedOn())));
        } else {
            // A dash stands in for a missing creation time; the text is always set, so a recycled
            // row never keeps the previous alert's time.
            viewHolder.tvAlertReceivedOn.setText("-");
        }

        // Show unread alerts
        if (PreferenceManager.getInstance(context).getUserType().equals("guest")) {
            viewHolder.ivRead.setVisibility(View.GONE);    // Hide for guest users
        }
        else if(currentAlert.getReadStatus() == 0) {
            viewHolder.ivRead.setVisibility(View.VISIBLE);    // 0 means unread alert
        } else {
            // INVISIBLE, unlike the GONE used for guests, keeps the icon's space so read and
            // unread rows line up.
            viewHolder.ivRead.setVisibility(View.INVISIBLE);    // Otherwise the alert has been read
        }

        // Set alternate colors for row
        if (i % 2 == 0) {
            // Even positions are light and odd ones dark: for example, row 3 gives 3 % 2 = 1, so
            // it uses alert_item_dark.
            viewHolder.tlContent.setBackgroundResource(R.color.alert_item_light);
        } else {
            viewHolder.tlContent.setBackgroundResource(R.color.alert_item_dark);
        }

        // Priority
        if (currentAlert.getAlertPriority() != null) {
            // A null or unrecognised priority leaves ivPriority unchanged, so the view keeps
            // whatever image it showed before.
            switch (currentAlert.getAlertPriority().toLowerCase()) {
                case HIGH:
                    viewHolder.ivPriority.setImageResource(R.drawable.ic_priority_red_triangle);
                    break;
                case MEDIUM:
                    viewHolder.ivPriority.setImageResource(R.drawable.ic_priority_orange_triangle);
                    break;
                case LOW:
                    viewHolder.ivPriority.setImageResource(R.drawable.ic_priority_yellow_triangle);
                    break;
                case SAFE:
                    viewHolder.ivPriority.setImageResource(R.drawable.ic_priority_green_triangle);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // The row count always equals the current size of the shared list.
        return alerts.size();
    }

    /**
     * This can be called before or after rows exist, because the holders look up this field on
     * each tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        myListener = listener;
    }

}
