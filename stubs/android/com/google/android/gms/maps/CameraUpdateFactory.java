package com.google.android.gms.maps;

// Stand-in for Google Maps' CameraUpdateFactory: play-services-maps needs Google Play services,
// absent here. Bounds are fitted with the same Web-Mercator scale as the stand-in Projection.

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * newLatLng and newLatLngZoom here reset tilt and bearing to 0, unlike the library, where they
     * change only the target (and zoom) and keep tilt and bearing.
     */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density) {
                return new CameraPosition(latLng, current.zoom, 0f, 0f);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density) {
                return new CameraPosition(latLng, Projection.clampZoom(zoom), 0f, 0f);
            }
        };
    }

    /** Like the real one, it throws IllegalStateException when applied before the map view has a size. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density) {
                if (mapWidth == 0 || mapHeight == 0) {
                    throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
                }
                return fit(bounds, mapWidth, mapHeight, padding, density);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight, float density) {
                return fit(bounds, width, height, padding, density);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit the box less padding. */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west) east += 1.0;
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        LatLng target = new LatLng(Projection.latitude((north + south) / 2),
                Projection.longitude((west + east) / 2));
        double zoom0 = 256.0 * density;
        double spanX = (east - west) * zoom0;
        double spanY = (south - north) * zoom0;
        double zoom = Projection.MAX_ZOOM;
        if (spanX > 0) zoom = Math.min(zoom, log2(Math.max(1, width - 2 * padding) / spanX));
        if (spanY > 0) zoom = Math.min(zoom, log2(Math.max(1, height - 2 * padding) / spanY));
        return new CameraPosition(target, Projection.clampZoom(zoom), 0f, 0f);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
