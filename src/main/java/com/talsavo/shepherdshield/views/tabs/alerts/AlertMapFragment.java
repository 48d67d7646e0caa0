/*
 * Shows one alert on a Google map. The alert arrives as JSON in the fragment arguments; once the
 * map is ready, its areas are drawn as circles, polygons or image overlays, an optional focus
 * marker is added, and the camera is fitted around them. Three checkboxes add police, fire and
 * hospital markers from the alert and copy their state into the hosting TabsActivity. Unchecking
 * one clears the map and redraws the area plus the categories still checked. Tapping a marker
 * whose snippet holds JSON details recentres the camera and opens one shared info window whose
 * rows place a call or start navigation.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.AlertLocation;
import com.talsavo.shepherdshield.models.MarkerDetails;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.customviews.MapWrapperLayout;
import com.talsavo.shepherdshield.views.customviews.OnInfoWindowElemTouchListener;
import com.talsavo.shepherdshield.views.customviews.WorkaroundMapFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

/**
 * Fragment of the map view for alerts
 */
public class AlertMapFragment extends BaseFragment implements OnMapReadyCallback {

    private static final String CIRCLE = "circle";
    private static final String POLYGON = "polygon";
    private static final String HIGH = "High";
    private static final String MEDIUM = "Medium";
    private static final String LOW = "Low";
    private static final String SAFE = "Safe";

    @BindView(R.id.cb_police) CheckBox cbPolice;
    @BindView(R.id.cb_fire) CheckBox cbFire;
    @BindView(R.id.cb_hospital) CheckBox cbHospital;
    @BindView(R.id.toolbar_title) TextView tvToolBarTitle;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.map_relative_layout) MapWrapperLayout mapWrapperLayout;

    private Unbinder unbinder;
    private Gson gson;

    /**
     * Deserialized once in onCreateView and read by every drawing method, so it must be non-null
     * before the map becomes ready.
     */
    private Alert alertSelected;

    private WorkaroundMapFragment mapFragment;
    /**
     * Null until onMapReady runs; the checkbox handlers test it so that toggles arriving before
     * the map exists are ignored.
     */
    private GoogleMap mMap;
    /**
     * Shared bounds accumulator: addAlertArea replaces it with a fresh builder, and each marker
     * method then includes its own points, so the camera fit after adding markers covers the area
     * plus every marker added since the last redraw.
     */
    private LatLngBounds.Builder builder;
    /**
     * The last marker tapped; the call row, the navigate row and the permission callback all read
     * its position or its JSON snippet.
     */
    private Marker markerSelected;
    /**
     * Inflated once in onMapReady and refilled by getInfoContents for whichever marker is shown,
     * so its text views and row listeners are reused by all markers.
     */
    private ViewGroup infoWindow;
    private TextView infoTitle, infoAddress, infoNumber;
    private TableRow infoCall, infoNavigate;
    private String sNumber;
    private OnInfoWindowElemTouchListener infoCallListener;
    private OnInfoWindowElemTouchListener infoNavListener;

    private Dialog dialog;

    /**
     * The alert is passed as a JSON string under the "alert" key, which onCreateView reads back
     * with Gson into an Alert.
     */
    public static AlertMapFragment newInstance(String alert) {
        AlertMapFragment fragment = new AlertMapFragment();
        Bundle b = new Bundle();
        b.putString("alert", alert);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_alert_map, container, false);
        unbinder = ButterKnife.bind(this, root);
        gson = new Gson();

        // Throws if the fragment was created without arguments, because getArguments() would then
        // be null; newInstance always sets them.
        alertSelected = gson.fromJson(getArguments().getString("alert"), Alert.class);

        mapFragment = ((WorkaroundMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_map));
        // The map arrives asynchronously through onMapReady, so nothing that touches mMap can run
        // in this method.
        mapFragment.getMapAsync(this);

        //Set title
        tvToolBarTitle.setText(alertSelected.getAlertTitle());

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar's back arrow uses the same path as onBackPressed, which pops the activity's
        // back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, an empty Animation with zero duration is returned, so the
        // fragment appears or leaves without any visible transition.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }


        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the view fields no longer point at the destroyed
        // view hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The three toggle handlers share one pattern: checking only adds that category's markers on
     * top of what is already drawn, while unchecking must clear the whole map, because individual
     * markers are not tracked, and then rebuild the alert area and each still-checked category.
     */
    @OnCheckedChanged(R.id.cb_police)
    public void cbPoliceToggled(boolean checked) {
        if(mMap != null) {
            ((TabsActivity)getActivity()).setPolice(checked);

            // Adding markers also refits the camera to the accumulated bounds, which include the
            // alert area.
            if(checked) {
                addPoliceMarkers();
            } else {
                // clear() removes circles, polygons, overlays and the focus marker too, which is
                // why addAlertArea runs next and resets the builder.
                mMap.clear();

                addAlertArea();

                if(cbFire.isChecked()) {
                    addFireMarkers();
                }

                if(cbHospital.isChecked()) {
                    addHospitalMarkers();
                }
            }
        }
    }

    @OnCheckedChanged(R.id.cb_hospital)
    public void cbHospitalToggled(boolean checked) {
        if(mMap != null) {
            ((TabsActivity)getActivity()).setHospital(checked);

            if(checked) {
                addHospitalMarkers();
            } else {
                mMap.clear();

                addAlertArea();

                if(cbFire.isChecked()) {
                    addFireMarkers();
                }

                if(cbPolice.isChecked()) {
                    addPoliceMarkers();
                }
            }
        }
    }

    @OnCheckedChanged(R.id.cb_fire)
    public void cbFireToggled(boolean checked) {
        if(mMap != null) {
            ((TabsActivity)getActivity()).setFire(checked);

            if(checked) {
                addFireMarkers();
            } else {
                mMap.clear();

                addAlertArea();

                if(cbHospital.isChecked()) {
                    addHospitalMarkers();
                }

                if(cbPolice.isChecked()) {
                    addPoliceMarkers();
                }
            }
        }
    }

    /**
     * The getActivity() and isAdded() checks keep a late click on a detached fragment from
     * reaching the activity.
     */
    private void onBackPressed() {
        if(getActivity() != null && isAdded()) {
            ((TabsActivity)getActivity()).popBackStack();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Everything below needs the map instance, and the checkbox handlers become active from
        // this point on.
        mMap = googleMap;

        // Hides the map's built-in toolbar buttons that would otherwise appear when a marker is
        // tapped.
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Must run before the checkboxes are set below, because it creates the builder that the
        // marker methods extend; called later instead, the builder would be null.
        addAlertArea();

        // The location layer is enabled only if either fine or coarse location is already granted;
        // no permission is requested here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            //Set Location button
            View mapView = mapFragment.getView();
            if (mapView != null) {
                // Looks up the view with id 2 next to the view with id 1 inside the map fragment's
                // view, then re-anchors it with RelativeLayout rules.
                View loc = mapView.findViewById(1);
                View vg = (View) loc.getParent();
                View locationButton = vg.findViewById(2);

                // Removes the top alignment, pins the view to the parent's bottom, and offsets it
                // 60 px from the right and 80 px from the bottom.
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                //Set margins
                rlp.setMargins(0, 0, 60, 80);

                // The button is enabled only when the map view exists, but the location layer on
                // the next line is enabled whenever permission is held.
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            }

            mMap.setMyLocationEnabled(true);
        }

        //Set checkboxes based on what the activity has enabled
        cbFire.setChecked(((TabsActivity)getActivity()).isFire());
        // Fire was set on the line above. CompoundButton.setChecked notifies the listener only
        // when the state actually changes, so each category the activity reports as true is drawn
        // through its toggle handler now that mMap is set.
        cbHospital.setChecked(((TabsActivity)getActivity()).isHospital());
        cbPolice.setChecked(((TabsActivity)getActivity()).isPolice());

        //Set marker click listener to customize info window
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Projects the marker to screen pixels, moves 40 dp upward, and converts back to a
                // LatLng.
                Point markerScreenPosition = mMap.getProjection().toScreenLocation(marker.getPosition());
                Point pointHalfScreenAbove = new Point(markerScreenPosition.x, markerScreenPosition.y - Utilities.convertDpToPixel(40, getActivity()));

                LatLng aboveMarkerLatLng = mMap.getProjection().fromScreenLocation(pointHalfScreenAbove);

                CameraUpdate center = CameraUpdateFactory.newLatLng(aboveMarkerLatLng);

                // Centring the camera on the shifted point leaves the marker 40 dp below the
                // middle of the screen, which leaves room for the info window above it.
                mMap.animateCamera(center);

                //Set marker so we can access it in info window adapter
                markerSelected = marker;

                // The focus marker is added without a snippet, and Gson returns null for a null
                // JSON string, so tapping it shows no info window.
                gson = new Gson();

                //Only show info for markers that carry details
                if (gson.fromJson(marker.getSnippet(), MarkerDetails.class) != null) {
                    markerSelected.showInfoWindow();
                }

                // Returning true consumes the tap, so the map's default centring and info window
                // do not run; the info window opens only through the explicit call above.
                return true;
            }
        });

        // Gives the wrapper layout the map and a pixel value computed from 47 dp before any info
        // window is attached to it.
        mapWrapperLayout.init(mMap, Utilities.convertDpToPixel(47, getActivity()));

        //We want to reuse the info window for all the markers,
        //so let's create only one class member instance
        infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_infowindow_alert_map, null);

        // These views belong to the single shared infoWindow, so their text is overwritten on each
        // getInfoContents call.
        infoTitle = infoWindow.findViewById(R.id.tv_title);
        infoAddress = infoWindow.findViewById(R.id.tv_address);
        infoNumber = infoWindow.findViewById(R.id.tv_number);

        infoCall = infoWindow.findViewById(R.id.tr_call);
        infoNavigate = infoWindow.findViewById(R.id.tr_navigate_alert);

        //Set click listener for call button on info window
        infoCallListener = new OnInfoWindowElemTouchListener(infoCall,
                ContextCompat.getColor(getActivity(), R.color.colorWhite),
                ContextCompat.getColor(getActivity(), R.color.colorWhite)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // Reads the number from markerSelected's snippet rather than from the marker
                // argument; the two match because getInfoContents runs for the marker just tapped.
                if(markerSelected != null) {
                    MarkerDetails details = gson.fromJson(markerSelected.getSnippet(), MarkerDetails.class);

                    // onCall may only request the CALL_PHONE permission, in which case the call is
                    // retried from onRequestPermissionsResult.
                    onCall(details.getMarkerContactNumber());
                }
            }
        };

        //Set click listener for navigate button on info window
        infoNavListener = new OnInfoWindowElemTouchListener(infoNavigate,
                ContextCompat.getColor(getActivity(), R.color.colorWhite),
                ContextCompat.getColor(getActivity(), R.color.colorWhite)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // Builds a turn-by-turn query from the marker's position and restricts the intent
                // to the Google Maps app; for example, 40.1, -74.2 becomes
                // "google.navigation:q=40.1,-74.2".
                if(markerSelected != null) {
                    //Navigate to marker
                    Uri gmmIntentUri = Uri.parse("google.navigation:q="+ markerSelected.getPosition().latitude +","+ markerSelected.getPosition().longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    // startActivity throws ActivityNotFoundException if no app with this package
                    // handles the intent.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }
            }
        };

        // The rows get touch listeners, not click listeners; the listener subclasses decide when a
        // touch counts as a click and then call onClickConfirmed.
        infoCall.setOnTouchListener(infoCallListener);
        infoNavigate.setOnTouchListener(infoNavListener);

        //Set the adapter
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null from getInfoWindow tells the Maps API to keep its default frame
                // and take the contents from getInfoContents instead.
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                //Set info data
                MarkerDetails infoWindowData = gson.fromJson(marker.getSnippet(), MarkerDetails.class);

                //Pass the marker to the call and navigation button listeners
                infoCallListener.setMarker(marker);
                infoNavListener.setMarker(marker);

                //Set info
                infoTitle.setText(infoWindowData.getMarkerTitle());
                // Assumes the snippet holds MarkerDetails JSON, which only the category markers
                // carry; the click handler opens info windows only for those markers.
                infoAddress.setText(infoWindowData.getMarkerDesc());
                infoNumber.setText(infoWindowData.getMarkerContactNumber());

                //Let the custom map layout handle our info window display/positioning
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                // The same infoWindow instance is returned for every marker, after it is
                // registered with mapWrapperLayout together with that marker.
                return infoWindow;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the request code used by onCall is handled; other codes are ignored.
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On a grant, the call is retried for the marker that was selected when the
                    // permission was requested.
                    if(markerSelected != null) {
                        //Call marker contact number
                        MarkerDetails details = gson.fromJson(markerSelected.getSnippet(), MarkerDetails.class);

                        onCall(details.getMarkerContactNumber());
                    }
                } else {
                    Log.d("TAG_START", "Call Permission Not Granted");
                }
            }
        }
    }


    @SuppressLint("MissingPermission")
    private void onCall(String number) {
        // Without CALL_PHONE, the number is not dialled now; the request uses code 123, which
        // onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 123);
        } else {
            //Open phone activity and populate with number from call button info window clicked
            Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + number));
            // ACTION_CALL dials immediately with a "tel:" URI, e.g. "tel:5551234"; the
            // SuppressLint is needed because the permission check sits in the branch above.
            startActivity(intent);
        }
    }

    /**
     * The three marker methods differ only in source list and icon. Each marker stores its whole
     * MarkerDetails as JSON in the snippet, which the click handler and info window parse back.
     * Coordinates are read as [0] latitude, [1] longitude.
     */
    private void addPoliceMarkers() {
        int len = 0;

        // A null list adds nothing and leaves the camera alone; an empty list also skips the
        // camera move because len stays 0.
        if(alertSelected.getPoliceDepartments() != null) {
            len = alertSelected.getPoliceDepartments().size();
            for(int i = 0; i < len; i++) {
                MarkerDetails markerDetails = alertSelected.getPoliceDepartments().get(i);
                // Requires addAlertArea to have run earlier, because the include on the next line
                // uses the shared builder it creates.
                mMap.addMarker(new MarkerOptions().position(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1])).snippet(gson.toJson(markerDetails)).icon(Utilities.vectorToBitmap(R.drawable.ic_marker_police, getActivity())));
                // Each point widens the shared bounds, so the camera fit below also covers the
                // alert area and any other category added since the last redraw.
                builder.include(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]));
            }

            LatLngBounds bounds = null;

            if(len > 0) {
                bounds = builder.build();
            }

            Point dimensions = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(dimensions);

            // The fit uses the full screen width in pixels, a fixed height of 250 px and 30 px of
            // padding.
            if(bounds != null) {
                //Move camera
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, dimensions.x, 250, 30));
            }
        }
    }

    /**
     * Same flow as addPoliceMarkers, drawing hospitals with the hospital icon.
     */
    private void addHospitalMarkers() {
        int len = 0;

        if(alertSelected.getHospitals() != null) {
            len = alertSelected.getHospitals().size();
            for(int i = 0; i < len; i++) {
                MarkerDetails markerDetails = alertSelected.getHospitals().get(i);
                mMap.addMarker(new MarkerOptions().position(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1])).snippet(gson.toJson(markerDetails)).icon(Utilities.vectorToBitmap(R.drawable.ic_marker_hospital, getActivity())));
                builder.include(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]));
            }

            LatLngBounds bounds = null;

            if(len > 0) {
                bounds = builder.build();
            }

            Point dimensions = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(dimensions);

            if(bounds != null) {
                //Move camera
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, dimensions.x, 250, 30));
            }
        }
    }

    /**
     * Same flow as addPoliceMarkers, drawing fire departments with the fire icon.
     */
    private void addFireMarkers() {
        int len = 0;

        if(alertSelected.getFireDepartments() != null) {
            len = alertSelected.getFireDepartments().size();
            for(int i = 0; i < len; i++) {
                MarkerDetails markerDetails = alertSelected.getFireDepartments().get(i);
                mMap.addMarker(new MarkerOptions().position(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1])).snippet(gson.toJson(markerDetails)).icon(Utilities.vectorToBitmap(R.drawable.ic_marker_fire, getActivity())));
                builder.include(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]));
            }

            LatLngBounds bounds = null;

            if(len > 0) {
                bounds = builder.build();
            }

            Point dimensions = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(dimensions);

            if(bounds != null) {
                //Move camera
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, dimensions.x, 250, 30));
            }
        }
    }

    /**
     * Draws every alert location and the optional focus marker, then fits the camera to them; the
     * drawing chosen depends on the special-type flag and on the location's geometry type.
     */
    private void addAlertArea() {
        // A new builder here discards marker points from earlier fits, matching the map being
        // cleared before each redraw.
        builder = new LatLngBounds.Builder();

        // Throws if the alert has no locations list, since size() is called on it directly.
        int totalLocations = alertSelected.getAlertLocations().size();

        // Types other than "Point" and "Polygon" match no branch and are skipped, adding nothing
        // to the map or the bounds.
        for(int k = 0; k < totalLocations; k++) {
            AlertLocation alertLocation = alertSelected.getAlertLocations().get(k);

            //Active shooter point
            if(alertSelected.getIsSpecialAlertType() == 1 && alertLocation.getData().getType().equals("Point")) {
                LatLng centerMarker = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                // Corners at r·√2 along headings 225° and 45° give a square whose half-side is r;
                // with r = 100 m each corner lies about 141 m away and the square spans about 200
                // m a side.
                LatLng cornerSW = SphericalUtil.computeOffset(centerMarker, alertLocation.getRadius() * Math.sqrt(2.0), 225);
                LatLng cornerNE = SphericalUtil.computeOffset(centerMarker, alertLocation.getRadius() * Math.sqrt(2.0), 45);
                LatLngBounds bounds = new LatLngBounds(cornerSW, cornerNE);

                // The special image is stretched over that square at half transparency instead of
                // drawing a circle.
                GroundOverlayOptions groundOverlay = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromResource(R.drawable.ic_active_shooting))
                        .transparency(0.5f)
                        .positionFromBounds(bounds);
                mMap.addGroundOverlay(groundOverlay);

                builder.include(cornerSW);
                builder.include(cornerNE);
            } else if(alertSelected.getIsSpecialAlertType() == 1 && alertLocation.getData().getType().equals("Polygon")) {
                // A special polygon with one vertex or none is skipped entirely and adds nothing
                // to the bounds.
                if (alertLocation.getData().getCoordinatesList().get(0).size() > 1) {
                    LatLngBounds.Builder builderPoly = new LatLngBounds.Builder();

                    // Each vertex is included in a local builder, whose box positions the overlay,
                    // and in the shared builder for the camera fit.
                    for (int i = 0; i < alertLocation.getData().getCoordinatesList().get(0).size(); i++) {
                        LatLng latLng = new LatLng(alertLocation.getData().getCoordinatesList().get(0).get(i)[0], alertLocation.getData().getCoordinatesList().get(0).get(i)[1]);

                        builderPoly.include(latLng);
                        builder.include(latLng);
                    }

                    GroundOverlayOptions groundOverlay = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromResource(R.drawable.ic_active_shooting))
                            .transparency(0.5f)
                            .positionFromBounds(builderPoly.build());
                    mMap.addGroundOverlay(groundOverlay);
                }
            } else if(alertLocation.getData().getType().equals("Polygon")) {
                // Only the first ring of the polygon is drawn, with a red one-pixel stroke and
                // translucent red fill.
                PolygonOptions options = new PolygonOptions();

                for(int i = 0; i < alertLocation.getData().getCoordinatesList().get(0).size(); i++) {
                    builder.include(new LatLng(alertLocation.getData().getCoordinatesList().get(0).get(i)[0], alertLocation.getData().getCoordinatesList().get(0).get(i)[1]));
                    options.add(new LatLng(alertLocation.getData().getCoordinatesList().get(0).get(i)[0], alertLocation.getData().getCoordinatesList().get(0).get(i)[1]));
                }

                int strokeColor = ContextCompat.getColor(getActivity(), R.color.alert_red);
                int fillColor = ContextCompat.getColor(getActivity(), R.color.alert_red_trans);

                //Add polygon
                mMap.addPolygon(options.strokeColor(strokeColor).strokeWidth(1.0f).fillColor(fillColor));
            } else if(alertLocation.getData().getType().equals("Point")) {
                LatLng point = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                LatLng centerMarker = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                // The same square corners as the special point are included in the bounds, so the
                // camera fit covers the whole circle drawn below.
                LatLng cornerSW = SphericalUtil.computeOffset(centerMarker, alertLocation.getRadius() * Math.sqrt(2.0), 225);
                LatLng cornerNE = SphericalUtil.computeOffset(centerMarker, alertLocation.getRadius() * Math.sqrt(2.0), 45);

                builder.include(cornerSW);
                builder.include(cornerNE);

                //Add circle
                mMap.addCircle(new CircleOptions()
                        .center(point)
                        .radius(alertLocation.getRadius())
                        .strokeColor(ContextCompat.getColor(getActivity(), R.color.alert_red))
                        .strokeWidth(1.0f)
                        .fillColor(ContextCompat.getColor(getActivity(), R.color.alert_red_trans)));
            }
        }

        // The focus marker has no snippet, so it never opens an info window.
        if(alertSelected != null && alertSelected.getFocusPoint() != null && alertSelected.getFocusPoint().getCoordinates() != null) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(alertSelected.getFocusPoint().getCoordinates()[0], alertSelected.getFocusPoint().getCoordinates()[1])).icon(Utilities.vectorToBitmap(R.drawable.ic_marker, getActivity())));

            builder.include(new LatLng(alertSelected.getFocusPoint().getCoordinates()[0], alertSelected.getFocusPoint().getCoordinates()[1]));
        }

        LatLngBounds bounds = null;

        // build() throws on a builder with no points, so the bounds are built only when at least
        // one alert location exists, and the camera stays where it is when none of them (nor a
        // focus point) added a point. A focus point alone does not move the camera.
        if(totalLocations > 0) {
            try {
                bounds = builder.build();
            } catch (IllegalStateException e) {
                bounds = null;
            }
        }

        // The screen width sets the width of the camera fit; the height of 250 px and the padding
        // of 30 px are shared with the marker methods.
        Point dimensions = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(dimensions);

        if(bounds != null) {
            //Move camera
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, dimensions.x, 250, 30));
        }
    }
}
