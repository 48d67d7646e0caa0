/*
 * Shows a map of nearby police, fire and hospital places. After the map loads asynchronously, it
 * asks TabsActivity for a location, centres the camera there, and has ClusterController fetch
 * services for those coordinates. The results come back through setSafetyServices and are drawn as
 * one marker per place. The toolbar's back action pops this sub-screen.
 */
package com.talsavo.shepherdshield.views.tabs.safetyservices;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.SafetyServices;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.IUpdateLocation;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.List;

/**
 * The police, fire and hospital places near the user, as markers on a map.
 */
public class SafetyServicesFragment extends BaseFragment implements ISafetyServices, OnMapReadyCallback {

    /**
     * Camera zoom level used when centring on the user's location.
     */
    private static final float ZOOM = 13;

    private ClusterController mClusterController;
    private GoogleMap mMap;

    public static SafetyServicesFragment newInstance() {
        return new SafetyServicesFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safety_services, container, false);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(R.string.safety_services_title);
        ((Toolbar) view.findViewById(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabsActivity) getActivity()).popBackStack();
            }
        });
        // Made with the inflated view and released in onDestroyView.
        mClusterController = new ClusterController(this, getActivity());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.safety_services_map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        ((TabsActivity) getActivity()).getLastKnownLocation(new IUpdateLocation() {
            @Override
            public void updateLocation(Location location) {
                // The location can arrive after the fragment is removed; then the map and
                // controller are left alone.
                if (!isAdded())
                    return;
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
                mClusterController.fetchSafetyServices(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void error() {
            }
        });
    }

    @Override
    public void setSafetyServices(SafetyServices services) {
        // Results that arrive before the map is ready, or after the fragment is removed, are
        // dropped.
        if (mMap == null || !isAdded())
            return;
        // LoaderManager.initLoader reports a loader that delivers at once a second time
        mMap.clear();
        addMarkers(services.getPoliceDepartments());
        addMarkers(services.getFireDepartments());
        addMarkers(services.getHospitals());
    }

    private void addMarkers(List<SafetyServices.ServicePlace> places) {
        for (SafetyServices.ServicePlace place : places) {
            // Index 0 is latitude and index 1 is longitude; the icon is drawn from the place's
            // vector drawable.
            double[] point = place.getMarkerLocation().getCoordinates();
            mMap.addMarker(new MarkerOptions().position(new LatLng(point[0], point[1]))
                    .title(place.getMarkerTitle())
                    .snippet(place.getMarkerDesc())
                    .icon(Utilities.vectorToBitmap(place.getDrawable(), getActivity())));
        }
    }

    @Override
    public void onDestroyView() {
        // The controller is released while the view still exists, before the base class tears it
        // down.
        mClusterController.onDestroy();
        super.onDestroyView();
    }
}
