/*
 * Carries a registration request, which Gson turns into JSON for the "Members" POST. The JSON keys
 * come from the SerializedName annotations rather than from Java names. The two constructors
 * differ only in whether a coordinates pair is set. Gender is cut down to one lower-case letter.
 */
package com.talsavo.shepherdshield.views.login;

import com.google.gson.annotations.SerializedName;

class RegisterUserBuilder {

    @SerializedName("userName")
    private String userName;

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

    @SerializedName("gender")
    private String gender;

    @SerializedName("dob")
    private String dob;

    /**
     * A two-element array ordered latitude, longitude when set; the shorter constructor leaves it
     * null, and a default Gson then leaves the key out.
     */
    @SerializedName("coordinates")
    private double[] coordinates;

    @SerializedName("appUUID")
    private String appUUID;

    public RegisterUserBuilder(String userName, String email, String password, String os, String appVersion,
                               String deviceToken, String deviceName, String gender, String dob, double latitude,
                               double longitude,
                               String appUUID) {
        this.userName = userName;
        this.email = email;
        this.password = password;
        this.os = os;
        this.appVersion = appVersion;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;

        // Keeps only the first character, lower-cased: "Male" becomes "m" and "FEMALE" becomes
        // "f". A null or empty gender becomes "", which unlike null is still written to the JSON.
        if (gender != null && gender.length() > 0) {
            this.gender = gender.toLowerCase().substring(0, 1);
        } else {
            this.gender = "";
        }

        this.dob = dob;

        // Latitude first, then longitude; for 12.5 and 77.6 the JSON holds [12.5,77.6].
        this.coordinates = new double[]{latitude, longitude};
        this.appUUID = appUUID;
    }

    /**
     * Same as the constructor above but without a location, so coordinates stays null.
     */
    public RegisterUserBuilder(String userName, String email, String password, String os, String appVersion,
                               String deviceToken, String deviceName, String gender, String dob,
                               String appUUID) {
        this.userName = userName;
        this.email = email;
        this.password = password;
        this.os = os;
        this.appVersion = appVersion;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;

        if (gender != null && gender.length() > 0) {
            this.gender = gender.toLowerCase().substring(0, 1);
        } else {
            this.gender = "";
        }

        this.dob = dob;

        this.appUUID = appUUID;
    }
}
