package com.google.android.gms.maps.model;

// Stand-in for Google Maps' VisibleRegion: play-services-maps needs Google Play services, absent
// here. Only the bounds of what the map view shows, which maps-utils' clustering reads.

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
