package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (push needs Google's servers): a message built from a
 * Bundle. Keys "notification.title", "notification.body", "notification.sound" and
 * "notification.icon" make its notification; every other String entry is its data.
 */
public class RemoteMessage {

    private static final String NOTIFICATION = "notification.";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!key.startsWith(NOTIFICATION) && value instanceof String)
                data.put(key, (String) value);
        }
        return data;
    }

    /**
     * Null when the bundle carries no notification keys (a data-only message).
     */
    public Notification getNotification() {
        for (String key : bundle.keySet())
            if (key.startsWith(NOTIFICATION))
                return new Notification(bundle);
        return null;
    }

    public static class Notification {

        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString(NOTIFICATION + "title");
        }

        public String getBody() {
            return bundle.getString(NOTIFICATION + "body");
        }

        public String getSound() {
            return bundle.getString(NOTIFICATION + "sound");
        }

        public String getIcon() {
            return bundle.getString(NOTIFICATION + "icon");
        }
    }
}
