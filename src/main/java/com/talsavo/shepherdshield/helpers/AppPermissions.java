package com.talsavo.shepherdshield.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission helpers; ctx must be an Activity when requesting.
 */
public final class AppPermissions {

    /*Here we are checking the permission for external storage*/
    public static boolean isReadStorageAllowed(Context ctx) {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        //If permission is not granted returning false
        return false;
    }


    //Requesting permission
    public static void requestStoragePermission(Context ctx) {
        // ctx is cast to Activity, so any other Context throws ClassCastException; the result
        // returns via onRequestPermissionsResult with STORAGE_PERMISSION_CODE.
        ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        /*And finally ask for the permission*/
        ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ApplicationRef.Permissions.STORAGE_PERMISSION_CODE);
    }

}
