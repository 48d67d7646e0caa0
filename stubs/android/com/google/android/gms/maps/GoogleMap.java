package com.google.android.gms.maps;

// Stand-in for Google Maps' GoogleMap: the renderer needs Google Play services, absent here.
// This map keeps what is added to it, moves its camera at once and passes simulated taps on.

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlay groundOverlay);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(Marker marker);

        android.view.View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM, 0f, 0f);
    private Marker infoWindowMarker;
    private View infoWindowView;
    private boolean myLocationEnabled;
    private boolean cameraIdlePending;

    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnPolygonClickListener onPolygonClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnCircleClickListener onCircleClickListener;
    private OnGroundOverlayClickListener onGroundOverlayClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Context context;
    private View mapView;
    private View myLocationButton;
    private float density = 1f;

    GoogleMap() {
    }

    /**
     * The map's view: a plain map-coloured area. Like the real map view it holds a view with id 1
     * and, beside it, the my-location button with id 2 in RelativeLayout params (shown while the
     * my-location layer and its button are enabled), as the app moves that button.
     */
    View createView(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        RelativeLayout controls = new RelativeLayout(context);
        View anchor = new View(context);
        anchor.setId(1);
        controls.addView(anchor, new RelativeLayout.LayoutParams(0, 0));
        ImageView button = new ImageView(context);
        button.setId(2);
        button.setImageResource(android.R.drawable.ic_menu_mylocation);
        button.setBackgroundColor(Color.WHITE);
        int size = Math.round(40 * density);
        int margin = Math.round(12 * density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(margin, margin, margin, margin);
        controls.addView(button, params);
        view.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mapView = view;
        myLocationButton = button;
        updateMyLocationButton();
        return view;
    }

    void releaseView() {
        mapView = null;
        myLocationButton = null;
    }

    boolean hasView() {
        return mapView != null;
    }

    void updateMyLocationButton() {
        if (myLocationButton != null) {
            boolean shown = myLocationEnabled && uiSettings.myLocationButtonEnabled;
            myLocationButton.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    // ---- objects on the map ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new MapMarker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options) {
            @Override
            public void remove() {
                circles.remove(this);
            }
        };
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options) {
            @Override
            public void remove() {
                polygons.remove(this);
            }
        };
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options) {
            @Override
            public void remove() {
                polylines.remove(this);
            }
        };
        polylines.add(polyline);
        return polyline;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options) {
            @Override
            public void remove() {
                groundOverlays.remove(this);
            }
        };
        groundOverlays.add(overlay);
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options) {
            @Override
            public void remove() {
                tileOverlays.remove(this);
            }
        };
        tileOverlays.add(overlay);
        return overlay;
    }

    /** Removes every marker, shape and overlay. */
    public void clear() {
        markers.clear();
        circles.clear();
        polygons.clear();
        polylines.clear();
        groundOverlays.clear();
        tileOverlays.clear();
        infoWindowMarker = null;
    }

    /** Not in the real API: the markers now on the map (those hidden with setVisible(false) too). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Not in the real API: the circles now on the map. */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(circles));
    }

    /** Not in the real API: the polygons now on the map. */
    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<>(polygons));
    }

    /** Not in the real API: the ground overlays now on the map. */
    public List<GroundOverlay> getGroundOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(groundOverlays));
    }

    /** Not in the real API: the tile overlays (e.g. a heat map) now on the map. */
    public List<TileOverlay> getTileOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(tileOverlays));
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Snapshot for the current camera and map view size. */
    public Projection getProjection() {
        return new Projection(camera, width(), height(), density);
    }

    /** Moves the camera at once; the camera-idle listener is called afterwards on the main looper. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height(), density);
        // Asks for a new frame, so that overlays over the map (the info-window layer) re-place
        // themselves; under Robolectric, invalidate() alone does not bring one.
        if (mapView != null) mapView.requestLayout();
        if (!cameraIdlePending) {
            cameraIdlePending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cameraIdlePending = false;
                    if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
                }
            });
        }
    }

    /** No animation here: the same as moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private int width() {
        return mapView == null ? 0 : mapView.getWidth();
    }

    private int height() {
        return mapView == null ? 0 : mapView.getHeight();
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Like the real one, enabling throws SecurityException without a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context != null
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        updateMyLocationButton();
    }

    // ---- listeners ----

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        onCircleClickListener = listener;
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        onGroundOverlayClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- simulated taps (not in the real API) ----

    /**
     * Not in the real API: a tap on the marker. The marker-click listener is asked first; if there
     * is none or it returns false, the map does its default: it centres the camera on the marker
     * and, when the marker has a title or an info window adapter is set, shows its info window.
     * Returns what the listener returned.
     */
    public boolean performMarkerClick(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        if (marker.getTitle() != null || infoWindowAdapter != null) {
            marker.showInfoWindow();
        }
        return false;
    }

    /** Not in the real API: a tap on the polygon; like the real map, only a clickable one reports it. */
    public void performPolygonClick(Polygon polygon) {
        if (polygon.isClickable() && onPolygonClickListener != null) onPolygonClickListener.onPolygonClick(polygon);
    }

    /** Not in the real API: a tap on the circle; like the real map, only a clickable one reports it. */
    public void performCircleClick(Circle circle) {
        if (circle.isClickable() && onCircleClickListener != null) onCircleClickListener.onCircleClick(circle);
    }

    /**
     * Not in the real API: the adapter's view for the info window shown now, which the real map
     * draws as a picture; null when none shows or the map would draw its default window.
     */
    public View getInfoWindowView() {
        return infoWindowMarker == null ? null : infoWindowView;
    }

    /** A marker on this map: remove() takes it off, showInfoWindow() asks the adapter for the window. */
    private final class MapMarker extends Marker {
        MapMarker(MarkerOptions options) {
            super(options);
        }

        @Override
        public void remove() {
            markers.remove(this);
            if (infoWindowMarker == this) infoWindowMarker = null;
        }

        @Override
        public void showInfoWindow() {
            if (!markers.contains(this)) return;
            infoWindowMarker = this;
            // The real map draws the adapter's view (or its default window) as a picture; the
            // stand-in only asks for it, which is where apps fill their window.
            infoWindowView = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(this);
            if (infoWindowAdapter != null && infoWindowView == null) {
                infoWindowView = infoWindowAdapter.getInfoContents(this);
            }
        }

        @Override
        public boolean isInfoWindowShown() {
            return infoWindowMarker == this;
        }
    }
}
