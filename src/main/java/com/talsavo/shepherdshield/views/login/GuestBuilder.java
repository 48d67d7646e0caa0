/*
 * Request body for signing up as a guest, serialized by Gson under the @SerializedName keys. Both
 * constructors set mobileUserType to "guest". One stores latitude and longitude in coordinates;
 * the other leaves coordinates null. secretKey is set afterward through the setter, since neither
 * constructor takes it.
 */
package com.talsavo.shepherdshield.views.login;

import com.google.gson.annotations.SerializedName;

class GuestBuilder {
    @SerializedName("os")
    private String os;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("mobileUserType")
    private String mobileUserType;
    @SerializedName("deviceToken")
    private String deviceToken;
    @SerializedName("coordinates")
    private double[] coordinates;
    @SerializedName("appUUID")
    private String appUUID;
    @SerializedName("secretKey")
    private String secretKey;

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public GuestBuilder(String os, String appVersion, String deviceToken, String deviceName, double latitude, double longitude, String appUUID) {
        this.os = os;
        this.appVersion = appVersion;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;
        mobileUserType = "guest";
        // Latitude comes first, then longitude, e.g. {51.5, -0.12}.
        coordinates = new double[]{latitude, longitude};
        this.appUUID = appUUID;
    }

    /**
     * coordinates stays null here, and Gson by default leaves null fields out, so the JSON has no
     * "coordinates" key.
     */
    public GuestBuilder(String os, String appVersion, String deviceToken, String deviceName, String appUUID) {
        this.os = os;
        this.appVersion = appVersion;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;
        mobileUserType = "guest";
        this.appUUID = appUUID;
    }
}
