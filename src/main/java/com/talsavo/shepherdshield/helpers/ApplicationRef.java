/*
 * Holds request codes and intent action names as constants in nested classes that are never
 * instantiated.
 */
package com.talsavo.shepherdshield.helpers;

/**
 * Constants shared across the app.
 */
public final class ApplicationRef {

    /**
     * Private, so the holder itself cannot be instantiated.
     */
    private ApplicationRef() {
    }

    public static final class Permissions {
        public static final int STORAGE_PERMISSION_CODE = 102;
    }

    public static final class ForegroundConstants {
        public static final String STARTFOREGROUND_ACTION = "com.talsavo.shepherdshield.action.startforeground";
        public static final String STOPFOREGROUND_ACTION = "com.talsavo.shepherdshield.action.stopforeground";
        public static final int FOREGROUND_SERVICE = 101;
    }
}
