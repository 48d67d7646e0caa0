package com.google.android.gms.maps.model;

// Stand-in for Google Maps' Polygon: play-services-maps needs Google Play services, absent here.
// The stand-in GoogleMap subclasses it so that remove() takes it off the map.

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<LatLng> points;
    private final int fillColor;
    private boolean clickable;
    private boolean visible;
    private float zIndex;
    private Object tag;

    /** Made by GoogleMap.addPolygon only. */
    protected Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
        clickable = options.isClickable();
        visible = options.isVisible();
        zIndex = options.getZIndex();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isClickable() {
        return clickable;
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

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Overridden by the map the polygon is on. */
    public void remove() {
    }
}
