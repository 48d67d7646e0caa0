package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * A saved location of the user: its address, the name the user gave it and its point. The index
 * is the location's position in the server's list; it is null for a location not yet saved, and
 * Gson then leaves it out of the JSON.
 */
public class LocationItem {

    @SerializedName("index")
    private Integer index;

    @SerializedName("addressLine1")
    private String addressLine1;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zipCode")
    private String zipCode;

    @SerializedName("mappedName")
    private String mappedName;

    @SerializedName("location")
    private Location location;

    public LocationItem(String addressLine1, String city, String state, String zipCode, String mappedName, Location location) {
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.mappedName = mappedName;
        this.location = location;
    }

    public Integer getIndex() {
        return index;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getMappedName() {
        return mappedName;
    }

    public void setMappedName(String mappedName) {
        this.mappedName = mappedName;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
