/*
 * Shows a map inside the frag_map fragment, then, once the map is ready, places one marker at a
 * fixed position and centres the camera on it.
 */
package com.talsavo.shepherdshield;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class TestActivity extends AppCompatActivity implements OnMapReadyCallback {
    MapInfoWindowFragment mapInfoWindowFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The cast requires the activity_test layout to declare frag_map as a
        // MapInfoWindowFragment.
        mapInfoWindowFragment = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.frag_map);

        // The map loads asynchronously, and onMapReady below runs once it is available.
        mapInfoWindowFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng latLngIndia = new LatLng(9.5122581, 76.6081485);
        googleMap.addMarker(new MarkerOptions().position(latLngIndia));
        // Zoom 14 is a street-level view around the marker.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngIndia, 14.0f));
        // Returning true consumes the marker tap, so the map's default response of opening an info
        // window and moving the camera does not run.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }
}
