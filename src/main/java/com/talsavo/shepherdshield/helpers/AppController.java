/*
 * Keeps the application instance in a static field once onCreate runs, and builds one Volley
 * RequestQueue on first use whose HTTP stack rewrites each outgoing URL before it is sent. Every
 * request added through addToRequestQueue is tagged first and then joins that queue.
 */
package com.talsavo.shepherdshield.helpers;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The application: owns the one Volley queue every Service call goes through. When the system
 * property api.url is set, requests to the API base are sent there instead.
 */
public class AppController extends Application {

    public static final String API_BASE = "https://api.safety-app.example/api/v3/";

    /**
     * Null until the system calls onCreate, so getInstance returns null before the application is
     * created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    public boolean isDialogShown;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on the first call and reused after that; the application context keeps the queue
        // from holding on to an activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // Read on every request, so setting or clearing the property affects later
                    // requests without rebuilding the queue. With api.url set to X, API_BASE +
                    // "alerts" is sent to X + "alerts"; URLs outside API_BASE pass through
                    // unchanged.
                    String apiUrl = System.getProperty("api.url");
                    if (apiUrl != null && originalUrl.startsWith(API_BASE))
                        return apiUrl + originalUrl.substring(API_BASE.length());
                    return originalUrl;
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets all requests sharing it be cancelled at once with
        // RequestQueue.cancelAll(tag).
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
