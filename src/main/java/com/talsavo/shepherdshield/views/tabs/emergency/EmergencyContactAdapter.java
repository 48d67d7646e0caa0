/*
 * Shows emergency contacts in a RecyclerView, one row per contact with its name, number, a short
 * badge of initials and a call icon. The adapter reads from the list it is given, so the owner
 * changes that list in place and then notifies the adapter. A tap on a call icon is passed, with
 * the row's adapter position, to whatever OnItemClickListener is held in myListener at the moment
 * of the tap.
 */
package com.talsavo.shepherdshield.views.tabs.emergency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.EmergencyContact;

import java.util.ArrayList;

public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.EmergencyViewHolder> {

    /**
     * Held by reference, so entries the caller adds or removes appear once the caller sends a
     * notify call.
     */
    private ArrayList<EmergencyContact> emergencyContacts;
    private Context context;
    /**
     * Set through setOnItemClickListener; each new holder also writes into it the value passed
     * from onCreateViewHolder, which is this same field.
     */
    public OnItemClickListener myListener;

    public EmergencyContactAdapter(Context context, ArrayList<EmergencyContact> emergencyContacts){
        this.emergencyContacts = emergencyContacts;
        this.context = context;
    }

    public class EmergencyViewHolder extends RecyclerView.ViewHolder{

        public TextView tvNameShort;
        public TextView tvName;
        public TextView tvContact;
        public ImageView ivCall;

        public EmergencyViewHolder(View itemView, OnItemClickListener listener){
            super(itemView);

            myListener = listener;

            tvNameShort = itemView.findViewById(R.id.tv_name_short);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContact = itemView.findViewById(R.id.tv_contact);
            ivCall = itemView.findViewById(R.id.iv_call);

            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while data is
                    // being refreshed, so the listener has to reject negative positions.
                    int position = getAdapterPosition();
                    myListener.onCallClick(view, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public EmergencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches rows itself, but parent is still
        // passed so the item layout's params are applied.
        View view = inflater.inflate(R.layout.item_emergency_contact, parent, false);

        return new EmergencyViewHolder(view, myListener);
    }

    @Override
    public void onBindViewHolder(@NonNull EmergencyViewHolder holder, int position) {

        // Trimmed first so leading or trailing spaces don't produce empty words or a blank badge.
        String contactName = emergencyContacts.get(position).getContactName().trim();

        holder.tvName.setText(contactName);
        holder.tvContact.setText(emergencyContacts.get(position).getContactNo());

        // Splits on a single space, so runs of spaces give empty words that the length check
        // skips: "Mary  Ann" splits to ["Mary", "", "Ann"] and becomes "MA".
        String[] words = contactName.split(" ");

        if(words.length > 1){
            String initials = "";
            int count = 0;

            for(String word : words){
                if(word.length() > 0){
                    int charType = Character.getType(word.charAt(0));
                    // Surrogates and symbols (e.g. emoji) take two chars
                    if(charType == Character.SURROGATE || charType == Character.OTHER_SYMBOL){
                        // A one-char word can only give its single char, which keeps substring
                        // inside the word's bounds.
                        if(word.length() > 1){
                            initials = initials.concat(word.substring(0,2));
                        }else{
                            initials = initials.concat(word.substring(0,1));
                        }
                    }else{
                        initials = initials.concat(word.charAt(0) + "");
                    }
                    count++;
                }

                // Stops after two non-empty words, so "Anna Maria Lopez" becomes "AM".
                if(count >= 2){
                    break;
                }
            }

            holder.tvNameShort.setText(initials);
        }else{
            // For a single word the badge takes its first two chars, e.g. "Ann" gives "An". An
            // empty name leaves the badge text as it was.
            if(contactName.length() > 1){
                holder.tvNameShort.setText(contactName.substring(0, 2));
            }else if(contactName.length() == 1){
                holder.tvNameShort.setText(contactName.substring(0, 1));
            }
        }

        boolean isDeviceTablet = Utilities.isTablet(context);

        if(!isDeviceTablet){
            holder.ivCall.setVisibility(View.VISIBLE);
        }else{
            holder.ivCall.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return emergencyContacts.size();
    }

    /**
     * Implemented by the hosting screen. The position is the adapter position at tap time and can
     * be -1.
     */
    public interface OnItemClickListener{

        void onCallClick(View v, int position);

    }

    /**
     * Must be set before any row is tapped, because holders read this field on every click.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        myListener = listener;
    }
}
