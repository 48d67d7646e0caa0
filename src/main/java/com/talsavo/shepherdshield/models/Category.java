package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * A category of security tools (vendors of one kind). The id is sent as the "categoryId" header
 * to load the category's vendors.
 */
public class Category {

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("displayName")
    private String displayName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
