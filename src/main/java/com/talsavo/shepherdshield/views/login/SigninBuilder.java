/*
 * Carries a sign-in request, which Gson turns into the JSON for the "Members/login" POST. The JSON
 * keys come from the SerializedName annotations. The two constructors differ only in whether a
 * coordinates pair is set.
 */
package com.talsavo.shepherdshield.views.login;

import com.google.gson.annotations.SerializedName;

class SigninBuilder {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("os")
    private String os;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("deviceName")
    private String deviceName;

    /**
     * Null unless the location constructor is used; a default Gson then omits the key.
     */
    @SerializedName("coordinates")
    private double[] coordinates;

    @SerializedName("appUUID")
    private String appUUID;

    public SigninBuilder(String email, String password, String os, String appVersion,
                         String deviceToken, String deviceName, double latitude, double longitude,
                         String appUUID) {
        this.email = email;
        this.password = password;
        this.os = os;
        this.appVersion = appVersion;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;
        // Latitude first, then longitude, in the same order RegisterUserBuilder uses.
        this.coordinates = new double[]{latitude, longitude};
        this.appUUID = appUUID;
    }

    /**
     * Used by the login overload without a location; coordinates stays null.
     */
    public SigninBuilder(String email, String password, String os, String appVersion,
                         String deviceToken, String deviceName,
                         String appUUID) {
        this.email = email;
        this.password = password;
        this.os = os;
        this.appVersion = appVersion;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;

        this.appUUID = appUUID;
    }
}
