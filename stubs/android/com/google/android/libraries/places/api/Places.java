package com.google.android.libraries.places.api;

// Stand-in for the Places SDK's Places: the served Places 6.x lacks this API and Google's Places server
// can't be had here. Only records that the app initialized it.

import android.content.Context;

public final class Places {

    private static String sApiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        if (context == null)
            throw new NullPointerException("Context must not be null.");
        if (apiKey == null || apiKey.isEmpty())
            throw new IllegalArgumentException("API Key must not be null or empty.");
        sApiKey = apiKey;
    }

    public static boolean isInitialized() {
        return sApiKey != null;
    }
}
