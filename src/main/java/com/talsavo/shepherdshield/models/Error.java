package com.talsavo.shepherdshield.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed call as the screens show it. The title is "" unless set, so callers can test its length.
 * code 0 means no connection; otherwise it is the HTTP status or the reply's "code".
 */
public class Error {

    private int code;
    private String title = "";
    private String message;
    private String data;

    public Error() {
    }

    /**
     * Keeps the raw reply body; its "data" is taken when the body is a JSON object that has one.
     */
    public Error(String rawErrorBody) {
        try {
            JSONObject body = new JSONObject(rawErrorBody);
            if (body.has("data"))
                data = body.getString("data");
        } catch (JSONException e) {
            data = rawErrorBody;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", title='" + title + "', message='" + message + "'}";
    }
}
