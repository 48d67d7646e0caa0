package com.google.android.gms.maps.model;

// Stand-in for Google Maps' Marker: play-services-maps needs Google Play services, absent here.
// Holds the marker's state; the stand-in GoogleMap subclasses it to wire remove() and info window.

public class Marker {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private float zIndex;

    /** Made by GoogleMap.addMarker only. */
    protected Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        visible = options.isVisible();
        zIndex = options.getZIndex();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Overridden by the map the marker is on. */
    public void remove() {
    }

    /** Overridden by the map the marker is on. */
    public void showInfoWindow() {
    }

    /** Overridden by the map the marker is on. */
    public boolean isInfoWindowShown() {
        return false;
    }
}
