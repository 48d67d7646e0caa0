/*
 * Reads the server's answer about app updates: whether an update exists, whether it is forced, and
 * where to download it. Booleans missing from the JSON read as false.
 */
package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

public class UpdateModel {

    @SerializedName("updateAvailable")
    private boolean updateAvailable;

    @SerializedName("forceUpdateFlag")
    private boolean forceUpdateFlag;

    @SerializedName("downloadLink")
    private String downloadLink;

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public void setForceUpdateFlag(boolean forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

}
