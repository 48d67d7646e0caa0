package com.google.firebase.iid;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: a push token needs Google's servers, which can't be
 * had here. The token is made once on the device and kept in the app's private preferences.
 */
public class FirebaseInstanceId {

    private static final String FILE = "firebase_instance_id";
    private static final String TOKEN = "token";
    private static FirebaseInstanceId instance;

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Application application) {
        preferences = application.getSharedPreferences(FILE, 0);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        Application application = currentApplication();
        if (instance == null || instance.preferences != application.getSharedPreferences(FILE, 0))
            instance = new FirebaseInstanceId(application);
        return instance;
    }

    public String getToken() {
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(TOKEN, token).apply();
        }
        return token;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
