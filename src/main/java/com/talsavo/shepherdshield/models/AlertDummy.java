package com.talsavo.shepherdshield.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the alert details call: {"code":200,"data":alert}. The code is the
 * server's own result code (200 delivers the alert, 404 means it is no longer active), carried in
 * an HTTP 200 reply.
 */
public class AlertDummy {

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private Alert data;

    public int getCode() {
        return code;
    }

    /**
     * Null unless the code is 200.
     */
    public Alert getData() {
        return data;
    }
}
