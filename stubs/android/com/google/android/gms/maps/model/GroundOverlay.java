package com.google.android.gms.maps.model;

// Stand-in for Google Maps' GroundOverlay: play-services-maps needs Google Play services, absent
// here. The stand-in GoogleMap subclasses it so that remove() takes it off the map.

public class GroundOverlay {
    private final LatLngBounds bounds;
    private boolean visible = true;

    /** Made by GoogleMap.addGroundOverlay only. */
    protected GroundOverlay(GroundOverlayOptions options) {
        bounds = options.getBounds();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Overridden by the map the overlay is on. */
    public void remove() {
    }
}
