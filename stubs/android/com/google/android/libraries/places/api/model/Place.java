package com.google.android.libraries.places.api.model;

// Stand-in for the Places SDK's Place (the served Places 6.x lacks this API): a place's name, address
// and location, as the stand-in AutocompleteActivity found it.

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    /** The place fields an autocomplete request can ask for. */
    public enum Field {
        ADDRESS,
        LAT_LNG,
        NAME
    }

    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    private Place(Builder builder) {
        mName = builder.mName;
        mAddress = builder.mAddress;
        mLatLng = builder.mLatLng;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Null unless NAME was asked for. */
    public String getName() {
        return mName;
    }

    /** Null unless ADDRESS was asked for. */
    public String getAddress() {
        return mAddress;
    }

    /** Null unless LAT_LNG was asked for. */
    public LatLng getLatLng() {
        return mLatLng;
    }

    @Override
    public String toString() {
        return "Place{name=" + mName + ", address=" + mAddress + ", latLng=" + mLatLng + "}";
    }

    public static final class Builder {
        private String mName;
        private String mAddress;
        private LatLng mLatLng;

        private Builder() {
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setAddress(String address) {
            mAddress = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            mLatLng = latLng;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
