package com.google.android.gms.maps.model;

// Stand-in for Google Maps' Polyline: play-services-maps needs Google Play services, absent here.
// The stand-in GoogleMap subclasses it so that remove() takes it off the map.

public class Polyline {
    private boolean clickable;
    private boolean visible;
    private float zIndex;

    /** Made by GoogleMap.addPolyline only. */
    protected Polyline(PolylineOptions options) {
        clickable = options.isClickable();
        visible = options.isVisible();
        zIndex = options.getZIndex();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Overridden by the map the polyline is on. */
    public void remove() {
    }
}
