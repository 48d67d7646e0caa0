package com.theartofdev.edmodo.cropper;

// Stand-in for Android-Image-Cropper's CropImage (the library is not served): only the picked-image
// helpers the app calls; no crop screen.

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class CropImage {

    /** Request code for asking the storage permission a picked image needs. */
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;

    private CropImage() {
    }

    /**
     * The image picked through the chooser: the result's data URI from a gallery or file picker;
     * when the result has none (a camera that wrote to EXTRA_OUTPUT), the camera output URI.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data != null && data.getData() != null)
            return data.getData();
        return getCaptureImageOutputUri(context);
    }

    /** Where a camera in the chooser should write its photo (its EXTRA_OUTPUT). */
    public static Uri getCaptureImageOutputUri(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null)
            dir = context.getCacheDir();
        return Uri.fromFile(new File(dir, "pickImageResult.jpeg"));
    }
}
