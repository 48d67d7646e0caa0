/*
 * Describes a safety zone read from JSON: an address, description, location and threat types, a
 * threat color, a geoframe type, a geometry, a radius and an id. As a Google Maps ClusterItem, its
 * marker position comes from the first coordinate pair of the nested LocationBean. As a
 * Parcelable, it can travel inside Android Bundles or Intents. writeToParcel writes its nine
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, handing
 * the geometry to LocationBean's own parcel methods.
 */
package com.talsavo.shepherdshield.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.List;

public class SafetyZone implements ClusterItem, Parcelable {

    @SerializedName("address")
    private String address;

    @SerializedName("description")
    private String description;

    @SerializedName("locationType")
    private String locationType;

    @SerializedName("threatType")
    private String threatType;

    @SerializedName("threatColor")
    private String threatColor;

    @SerializedName("geoframeType")
    private String geoframeType;

    @SerializedName("location")
    private LocationBean location;

    @SerializedName("radius")
    private double radius;


    @SerializedName("safetyZoneId")
    private String safetyZoneId;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getThreatType() {
        return threatType;
    }

    public void setThreatType(String threatType) {
        this.threatType = threatType;
    }

    public String getThreatColor() {
        return threatColor;
    }

    public void setThreatColor(String threatColor) {
        this.threatColor = threatColor;
    }

    public String getGeoframeType() {
        return geoframeType;
    }

    public void setGeoframeType(String geoframeType) {
        this.geoframeType = geoframeType;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Returns null, so the cluster item supplies no title of its own.
     */
    @Override
    public String getTitle() {
        return null;
    }

    public String getSafetyZoneId() {
        return safetyZoneId;
    }

    public void setSafetyZoneId(String safetyZoneId) {
        this.safetyZoneId = safetyZoneId;
    }

    /**
     * Likewise returns null, so there is no snippet text.
     */
    @Override
    public String getSnippet() {
        return null;
    }


    /**
     * The write order must match the Parcel constructor field for field. A new field has to go in
     * at the same position in both, or later values are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(address);
        parcel.writeString(description);
        parcel.writeString(locationType);
        parcel.writeString(threatType);
        parcel.writeString(threatColor);
        parcel.writeString(geoframeType);
        // Nests the geometry as its own Parcelable, which records its class name so readParcelable
        // can find LocationBean.CREATOR.
        parcel.writeParcelable(location, flags);
        parcel.writeDouble(radius);
        parcel.writeString(safetyZoneId);
    }

    public SafetyZone()
    {

    }

    /**
     * Mirror of writeToParcel, so the reads must stay in exactly that order.
     */
    protected SafetyZone(Parcel parcel)
    {
        address = parcel.readString();
        description = parcel.readString();
        locationType = parcel.readString();
        threatType = parcel.readString();
        threatColor = parcel.readString();
        geoframeType = parcel.readString();
        // Passes LocationBean's class loader so the nested CREATOR can be resolved.
        location = parcel.readParcelable(LocationBean.class.getClassLoader());
        radius = parcel.readDouble();
        safetyZoneId = parcel.readString();
    }

    /**
     * Parcelable requires this static CREATOR field; Android uses it to rebuild single zones and
     * arrays of them from a Parcel.
     */
    public static final Creator<SafetyZone> CREATOR = new Creator<SafetyZone>() {
        @Override
        public SafetyZone createFromParcel(Parcel in) {
            return new SafetyZone(in);
        }

        @Override
        public SafetyZone[] newArray(int size) {
            return new SafetyZone[size];
        }
    };

    /**
     * Takes the first coordinate pair, treating its first value as latitude and its second as
     * longitude: coordinates [[12.5, 77.6], ...] give LatLng(12.5, 77.6). A null location or null
     * coordinates throws, as does an empty outer list or a pair with fewer than two values. A new
     * LatLng is built on each call.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(getLocation().getCoordinates().get(0).get(0),getLocation().getCoordinates().get(0).get(1));
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The zone's geometry: a type string and a list of coordinate lists, each inner list holding
     * the numbers for one point.
     */
    public static class LocationBean implements Parcelable{

        @SerializedName("type")
        private String type;

        @SerializedName("coordinates")
        private List<List<Double>> coordinates;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<List<Double>> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<List<Double>> coordinates) {
            this.coordinates = coordinates;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(type);
            // writeList tags each inner List and each Double with its type, so they can be read
            // back without a custom class loader.
            parcel.writeList(coordinates);
        }

        public LocationBean()
        {

        }

        /**
         * Reads type and then coordinates, the order writeToParcel used. readList appends into the
         * list it is given, so the empty ArrayList must be created first.
         */
        protected LocationBean(Parcel parcel)
        {
            type = parcel.readString();
            coordinates = new ArrayList<List<Double>>();
            parcel.readList(coordinates,null);
        }

        public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
            @Override
            public LocationBean createFromParcel(Parcel in) {
                return new LocationBean(in);
            }

            @Override
            public LocationBean[] newArray(int size) {
                return new LocationBean[size];
            }
        };


    }
}
