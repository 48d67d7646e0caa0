/*
 * Lists emergency contacts in a RecyclerView, showing each contact's name, number and a short
 * initials label, together with edit and delete icons. The adapter keeps the list it was given
 * rather than a copy, so changes to that list show once the adapter is notified. Icon taps go to
 * the OnItemClickListener set by setOnItemClickListener, along with the holder's current position.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.EmergencyContact;

import java.util.ArrayList;

/**
 * Adapter class
 */
public class EditContactAdapter extends RecyclerView.Adapter<EditContactAdapter.EmergencyViewHolder> {
    /**
     * Read only when an icon is tapped, so a listener set after rows are bound still receives the
     * clicks.
     */
    public OnItemClickListener myListener;

    private ArrayList<EmergencyContact> emergencyContacts;
    private Context context;

    public EditContactAdapter(Context context, ArrayList<EmergencyContact> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
        this.context = context;
    }

    /**
     * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent an item.
     */
    @NonNull
    @Override
    public EmergencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_edit, parent, false);
        return new EmergencyViewHolder(v, myListener);
    }

    /**
     * Called by RecyclerView to display the data at the specified position
     */
    @Override
    public void onBindViewHolder(@NonNull final EmergencyViewHolder holder, int position) {
        // getAdapterPosition is read at click time, so it reflects later inserts or removals.
        // During a layout change it can return RecyclerView.NO_POSITION.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.onEditClick(v, holder.getAdapterPosition());
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListener.onDeleteClick(v, holder.getAdapterPosition());
            }
        });

        // The name must be non-null; its trimmed form feeds both the name text and the initials.
        String contactName = emergencyContacts.get(position).getContactName().trim();

        holder.tvName.setText(contactName);
        holder.tvContact.setText(emergencyContacts.get(position).getContactNo());

        // Splitting on single spaces leaves empty pieces between repeated spaces, and the loop
        // skips them. With two or more words, the label takes the start of the first two non-empty
        // words, so "Anna Maria Lopez" gives "AM".
        String[] words = contactName.split(" ");
        String initials = "";
        int count = 0;
        if (words.length > 1) {
            for (String word : words) {
                if (word.length() > 0) {
                    // A leading surrogate or other-symbol character takes two chars, which keeps
                    // both halves of a surrogate pair such as an emoji.
                    int charType = Character.getType(word.charAt(0));
                    // surrogate pairs and symbols (e.g. emoji) take two chars
                    if (charType == Character.SURROGATE || charType == Character.OTHER_SYMBOL) {
                        if (word.length() > 1)
                            initials += word.substring(0, 2);
                        else
                            initials += word.substring(0, 1);
                    }else
                        initials += word.charAt(0);
                    count += 1;
                }
                // Checked after every word, so the loop stops once two initials are collected.
                if (count >= 2)
                    break;
            }
            holder.tvNameShort.setText(initials);
        } else {
            // A single word gives its first two characters: "Bob" gives "Bo", "A" gives "A", and
            // an empty name gives an empty label.
            if (contactName.length() > 1)
                holder.tvNameShort.setText(contactName.substring(0, 2));
            else if ((contactName.length() == 0))
                holder.tvNameShort.setText("");
            else
                holder.tvNameShort.setText(contactName.substring(0, 1));

        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter
     */
    @Override
    public int getItemCount() {
        return emergencyContacts.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        myListener = listener;
    }

    public interface OnItemClickListener {
        void onEditClick(View v, int position);

        void onDeleteClick(View v, int position);
    }

    /**
     * View holder class to hold the list view item
     */
    public class EmergencyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNameShort, tvName, tvContact;
        public ImageView ivEdit, ivDelete;

        public EmergencyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            // Assigns the enclosing adapter's myListener, the same field the click handlers read.
            myListener = listener;
            tvNameShort = itemView.findViewById(R.id.tv_name_short);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContact = itemView.findViewById(R.id.tv_contact);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
