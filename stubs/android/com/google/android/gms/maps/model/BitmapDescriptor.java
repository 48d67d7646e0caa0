package com.google.android.gms.maps.model;

// Stand-in for Google Maps' BitmapDescriptor: play-services-maps needs Google Play services,
// absent here. It only remembers where the image came from; the stand-in map draws no markers.

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
