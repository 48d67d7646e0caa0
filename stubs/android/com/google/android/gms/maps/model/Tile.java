package com.google.android.gms.maps.model;

// Stand-in for Google Maps' Tile: play-services-maps needs Google Play services, absent here.
// An image tile (encoded bytes) as a TileProvider such as maps-utils' heat map returns it.

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
