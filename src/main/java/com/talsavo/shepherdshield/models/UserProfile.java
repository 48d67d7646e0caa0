/*
 * Carries the profile both ways through Gson: a read fills the fields, and the setters prepare the
 * update body. Email, imageUrl, account type and the two timestamps have getters only, so they are
 * only read. addressIndex and profileImageEncodeString have setters only, so they are only sent.
 * Name, phone, gender, dob and addressInfo can be both read and changed.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as Members/getMyProfile returns it, and the body of Members/updateProfile.
 */
public class UserProfile {

    @SerializedName("userName")
    private String userName;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    @SerializedName("gender")
    private String gender;

    /**
     * Kept as the server's text; nothing here parses it, so its format is whatever the server and
     * the callers of setDob agree on.
     */
    @SerializedName("dob")
    private String dob;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("userAccountType")
    private String userAccountType;

    @SerializedName("lastProfileUpdated")
    private String lastProfileUpdated;

    @SerializedName("datetime")
    private String datetime;

    /**
     * Boxed so that an index that was never set stays null; setAddressIndex boxes the int it is
     * given.
     */
    @SerializedName("addressIndex")
    private Integer addressIndex;

    @SerializedName("addressInfo")
    private LocationItem addressInfo;

    /**
     * There is no getter; it is set only when building the update body.
     */
    @SerializedName("profileImageEncodeString")
    private String profileImageEncodeString;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserAccountType() {
        return userAccountType;
    }

    public String getLastProfileUpdated() {
        return lastProfileUpdated;
    }

    public String getDatetime() {
        return datetime;
    }

    public LocationItem getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(LocationItem addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAddressIndex(int addressIndex) {
        this.addressIndex = addressIndex;
    }

    public void setProfileImageEncodeString(String profileImageEncodeString) {
        this.profileImageEncodeString = profileImageEncodeString;
    }
}
