package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A security-tools category with its vendors.
 */
public class CategoryDetails {

    @SerializedName("vendors")
    private List<Vendor> vendors = new ArrayList<>();

    /**
     * Never null: an empty list when the key is missing or null.
     */
    public List<Vendor> getVendors() {
        if (vendors == null) {
            vendors = new ArrayList<>();
        }
        return vendors;
    }

    /**
     * One vendor of the category. Its location is a point whose coordinates are
     * [latitude, longitude]; it is null for a vendor without a position.
     */
    public static class Vendor {

        @SerializedName("vendorName")
        private String vendorName;

        @SerializedName("addressLine1")
        private String addressLine1;

        @SerializedName("city")
        private String city;

        @SerializedName("state")
        private String state;

        @SerializedName("zipCode")
        private String zipCode;

        @SerializedName("phone")
        private String phone;

        @SerializedName("webLink")
        private String webLink;

        @SerializedName("location")
        private Location location;

        public String getVendorName() {
            return vendorName;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getWebLink() {
            return webLink;
        }

        public Location getLocation() {
            return location;
        }
    }
}
