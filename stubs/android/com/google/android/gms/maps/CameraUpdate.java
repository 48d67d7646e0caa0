package com.google.android.gms.maps;

// Stand-in for Google Maps' CameraUpdate: play-services-maps needs Google Play services, absent
// here. Made by CameraUpdateFactory; turns the current camera and map size into the new camera.

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density);
}
