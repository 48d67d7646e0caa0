package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's emergency contacts together with the SOS number to call.
 */
public class EmergencyContactList {

    @SerializedName("contactList")
    private List<EmergencyContact> contactList = new ArrayList<>();

    @SerializedName("sosContact")
    private String sosContact;

    /**
     * Never null: an empty list when the key is missing or null.
     */
    public List<EmergencyContact> getContactList() {
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }

    public String getSosContact() {
        return sosContact;
    }
}
