package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's emergency contacts. The index is the contact's position in the server's list;
 * it is null for a contact not yet saved, and Gson then leaves it out of the JSON.
 */
public class EmergencyContact {

    @SerializedName("index")
    private Integer index;

    @SerializedName("contactName")
    private String contactName;

    @SerializedName("contactNo")
    private String contactNo;

    /**
     * An existing contact, edited: keeps its index so the server updates that entry.
     */
    public EmergencyContact(int index, String contactName, String contactNo) {
        this.index = index;
        this.contactName = contactName;
        this.contactNo = contactNo;
    }

    /**
     * A new contact, without an index.
     */
    public EmergencyContact(String contactName, String contactNo) {
        this.contactName = contactName;
        this.contactNo = contactNo;
    }

    public Integer getIndex() {
        return index;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNo() {
        return contactNo;
    }
}
