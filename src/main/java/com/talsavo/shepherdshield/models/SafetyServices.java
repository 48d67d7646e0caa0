package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The police departments, fire departments and hospitals near a point. Each entry is a
 * MarkerDetails that can also carry the drawable of its map marker.
 */
public class SafetyServices {

    @SerializedName("policeDepartments")
    private List<ServicePlace> policeDepartments = new ArrayList<>();

    @SerializedName("fireDepartments")
    private List<ServicePlace> fireDepartments = new ArrayList<>();

    @SerializedName("hospitals")
    private List<ServicePlace> hospitals = new ArrayList<>();

    /**
     * Never null, like the other two lists: empty when the key is missing or null.
     */
    public List<ServicePlace> getPoliceDepartments() {
        if (policeDepartments == null) {
            policeDepartments = new ArrayList<>();
        }
        return policeDepartments;
    }

    public List<ServicePlace> getFireDepartments() {
        if (fireDepartments == null) {
            fireDepartments = new ArrayList<>();
        }
        return fireDepartments;
    }

    public List<ServicePlace> getHospitals() {
        if (hospitals == null) {
            hospitals = new ArrayList<>();
        }
        return hospitals;
    }

    /**
     * One service on the map: its marker details plus the drawable resource of its marker icon,
     * which is set after parsing (0 until then).
     */
    public static class ServicePlace extends MarkerDetails {

        private int drawable;

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }
    }
}
