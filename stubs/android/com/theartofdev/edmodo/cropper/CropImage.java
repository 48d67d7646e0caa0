package com.theartofdev.edmodo.cropper;

// Stand-in for Android-Image-Cropper's CropImage (the library is not served): only the picked-image
// helpers the app calls; no crop screen.

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code for asking the storage permission a picked image needs. */
    public static final int PICK_IMAGE_PERMISSIONS_REQUEST_CODE = 201;

    private CropImage() {
    }

    /**
     * The image picked through the chooser (a gallery or file picker): the result's data URI.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }
}
