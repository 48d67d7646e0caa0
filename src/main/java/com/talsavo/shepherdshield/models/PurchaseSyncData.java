package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * Purchases the store reported that the server has not yet taken, kept until they are synced.
 */
public class PurchaseSyncData {

    public static class AppDataBean {

        @SerializedName("type")
        private String type;

        @SerializedName("data")
        private Purchase data;

        public void setType(String type) {
            this.type = type;
        }

        public Purchase getData() {
            return data;
        }

        public void setData(Purchase data) {
            this.data = data;
        }
    }
}
