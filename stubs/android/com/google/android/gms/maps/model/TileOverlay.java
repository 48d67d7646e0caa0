package com.google.android.gms.maps.model;

// Stand-in for Google Maps' TileOverlay: play-services-maps needs Google Play services, absent
// here. The stand-in map draws no tiles; the provider is kept so a run can ask it for tiles.

public class TileOverlay {
    private final TileProvider tileProvider;

    /** Made by GoogleMap.addTileOverlay only. */
    protected TileOverlay(TileOverlayOptions options) {
        tileProvider = options.getTileProvider();
    }

    /** Not in the real API: the provider given in TileOverlayOptions, for a run to read back. */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    /** Overridden by the map the overlay is on. */
    public void remove() {
    }
}
