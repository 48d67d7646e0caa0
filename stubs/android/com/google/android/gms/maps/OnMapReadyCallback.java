package com.google.android.gms.maps;

// Stand-in for Google Maps' OnMapReadyCallback: play-services-maps needs Google Play services,
// absent here. SupportMapFragment.getMapAsync calls it on the main looper.

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
