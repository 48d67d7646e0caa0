package com.google.android.gms.maps.model;

// Stand-in for Google Maps' Circle: play-services-maps needs Google Play services, absent here.
// The stand-in GoogleMap subclasses it so that remove() takes it off the map.

public class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private boolean clickable;
    private boolean visible = true;
    private Object tag;

    /** Made by GoogleMap.addCircle only. */
    protected Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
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

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Overridden by the map the circle is on. */
    public void remove() {
    }
}
