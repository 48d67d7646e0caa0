package com.google.android.gms.maps;

// Stand-in for Google Maps' UiSettings: play-services-maps needs Google Play services, absent
// here. Only the my-location button has a view (see GoogleMap); the toolbar setting is kept.

public final class UiSettings {
    private final GoogleMap map;
    boolean mapToolbarEnabled = true;
    boolean myLocationButtonEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.updateMyLocationButton();
    }
}
