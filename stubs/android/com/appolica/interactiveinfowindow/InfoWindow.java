package com.appolica.interactiveinfowindow;

// Stand-in for Appolica's InfoWindow (com.appolica:interactive-info-window), which is not served
// here: a window whose content is a Fragment, shown over a marker by InfoWindowManager.

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class InfoWindow {
    private final Marker marker;
    private final MarkerSpecification markerSpec;
    private final Fragment windowFragment;

    public InfoWindow(Marker marker, MarkerSpecification markerSpec, Fragment windowFragment) {
        this.marker = marker;
        this.markerSpec = markerSpec;
        this.windowFragment = windowFragment;
    }

    public Marker getMarker() {
        return marker;
    }

    public Fragment getWindowFragment() {
        return windowFragment;
    }

    LatLng getPosition() {
        return marker.getPosition();
    }

    MarkerSpecification getMarkerSpec() {
        return markerSpec;
    }

    /**
     * Where the window sits against its marker, in pixels: its bottom edge is offsetY above the
     * marker's point, and it is centred on the marker horizontally (offsetX is kept, not applied).
     */
    public static class MarkerSpecification {
        private final int offsetX;
        private final int offsetY;

        public MarkerSpecification(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        int getOffsetY() {
            return offsetY;
        }
    }
}
