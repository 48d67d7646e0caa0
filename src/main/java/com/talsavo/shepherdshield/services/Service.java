/*
 * Wraps a Volley JsonObjectRequest for the app's JSON API and turns each reply into an
 * IBaseService callback. Each execute overload stores the URL, parsed body, headers and listener
 * in fields. executeRequest then builds the request from those fields and adds it to the
 * AppController queue. A reply whose status equals success, ignoring case, goes to onSuccess; any
 * other status, and every Volley error, becomes an Error passed to onError. The callbacks read the
 * fields when they run, so a later execute on the same instance changes which listener and URL an
 * earlier pending request reports to.
 */
package com.talsavo.shepherdshield.services;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talsavo.shepherdshield.helpers.AppController;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Error;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Service {

    private static final String STATUS = "status";
    private static final String DATA = "data";
    private static final String MESSAGE = "message";
    private static final String CODE = "code";
    public static final String SUCCESS = "success";
    private static String REQUEST_BODY_CONTENT_TYPE = "application/json; charset=utf-8";
    private int mRequestMethod =Request.Method.POST;
    private IBaseService mListener;
    private JSONObject mBodyParams;
    private HashMap<String, String> mHeaderParams;
    private String relativeUrl;
    private String url;
    /**
     * Every response that reaches onResponse overwrites this shared static field, whichever
     * instance made the request.
     */
    public static JSONObject result;

    public Service() {
    }

    /**
     * Joins AppController.API_BASE with relativeUrl and leaves mHeaderParams as it was, null on a
     * new instance; bodyParams must be JSON object text, or the constructor throws before any
     * request is queued.
     */
    public void execute(String relativeUrl, final int method, final String bodyParams, IBaseService listener) throws JSONException {
        url = AppController.API_BASE + relativeUrl;
        mBodyParams = new JSONObject(bodyParams);
        mListener = listener;
        this.relativeUrl = relativeUrl;
        mRequestMethod = method;
        executeRequest();
    }

    public void execute(String relativeUrl, final int method, final String bodyParams,final HashMap<String, String> headers, IBaseService listener) throws JSONException {
        url = AppController.API_BASE + relativeUrl;
        mBodyParams = new JSONObject(bodyParams);
        mListener = listener;
        this.relativeUrl = relativeUrl;
        mHeaderParams = headers;
        mRequestMethod = method;
        Log.d("VolleyService",url);
        executeRequest();
    }

    /**
     * Uses baseUrl in place of API_BASE; the two parts are joined with no separator, so one of
     * them must carry the slash.
     */
    public void execute(String baseUrl,String relativeUrl, final int method, final String bodyParams,final HashMap<String, String> headers, IBaseService listener) throws JSONException {
        url = baseUrl+relativeUrl;
        mBodyParams = new JSONObject(bodyParams);
        mListener = listener;
        this.relativeUrl = relativeUrl;
        mHeaderParams = headers;
        mRequestMethod = method;
        Log.d("VolleyService",url);
        executeRequest();
    }

    private void executeRequest() {

        String body = mBodyParams.toString();
        Utilities.longLog(body);
        if (mHeaderParams != null) {
            Log.d("VolleyService", "is " + mHeaderParams.toString());
        }
        Log.d("VolleyService", "is " + body);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(mRequestMethod, url, mBodyParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("VolleyService", "is " + url + response.toString());
                    result = response;
                    // A missing status key throws here and lands in the catch below, so neither
                    // listener method runs.
                    if (response.getString(STATUS).equalsIgnoreCase(SUCCESS)) {
                        if (response.has(DATA)) {
                            String data = response.getString(DATA);
                            if (response.has(MESSAGE))
                                mListener.onSuccess(data, response.getString(MESSAGE));
                            else
                                mListener.onSuccess(data, "");
                        } else {
                            // Without a data key the message is passed as both arguments; if
                            // message is absent too, getString throws and no callback runs.
                            mListener.onSuccess(response.getString(MESSAGE), response.getString(MESSAGE));
                        }

                    } else {
                        Error error = new Error();
                        error.setTitle("Error");
                        // getInt throws when code is missing, which also skips onError.
                        error.setCode(response.getInt(CODE));
                        if (response.has(MESSAGE))
                            error.setMessage(response.getString(MESSAGE));
                        if (response.has(DATA))
                            error.setData(response.getString(DATA));
                        mListener.onError(error);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Error errorObj = new Error();
                errorObj.setTitle("Error");
                NetworkResponse networkResponse = error.networkResponse;
                Log.d("VolleyService", "is " + url + error.toString());
                // A lost connection is checked first and becomes code 0 with a fixed hint.
                if (error instanceof NoConnectionError) {
                    errorObj.setCode(0);
                    errorObj.setMessage("Please check your internet connection");
                    mListener.onError(errorObj);

                } else if (error.networkResponse != null) {

                    int errorCode = error.networkResponse.statusCode;
                    // The HTTP body is decoded with the platform charset and kept whole through
                    // the Error constructor; only its message key, when present, becomes the shown
                    // text. For example, a 400 with {"message":"Bad input"} gives code 400 and
                    // message Bad input.
                    String errorMessage = new String(networkResponse.data);
                    Log.d("VolleyService", "is " + errorMessage);
                    errorObj = new Error(errorMessage);
                    errorObj.setCode(errorCode);
                    String message = trimMessage(errorMessage, MESSAGE);
                    if (message != null)
                        errorObj.setMessage(message);
                    else
                        errorObj.setMessage("Oops !! Something went wrong.");


                    mListener.onError(errorObj);
                } else {
                    // Timeouts and other failures without a response keep the default code and get
                    // the generic text.
                    errorObj.setMessage("Oops !! Something went wrong.");
                    mListener.onError(errorObj);
                }
            }
        }) {

            @Override
            public String getBodyContentType() {
                return REQUEST_BODY_CONTENT_TYPE;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A supplied map is sent as the complete header set; without one, Volley's default
                // headers are used.
                if (mHeaderParams == null)
                    return super.getHeaders();
                return mHeaderParams;
            }
        };
        // 45-second timeout, zero retries, backoff multiplier 1: a slow server gets one attempt
        // and then an error.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 0, 1));
        // relativeUrl is passed as the request's tag in the shared queue.
        AppController.getInstance().addToRequestQueue(jsonRequest, relativeUrl);

    }

    /**
     * Returns the value under key from JSON object text, with non-string values converted by
     * getString, or null when the text is not a JSON object or lacks the key.
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }
}
