/*
 * Shows a map in one of three modes, chosen by a radio group: a heat map of weighted points,
 * safety zones drawn as shapes and clustered markers, or clustered nearby users. onCreateView
 * binds the views, builds the controllers and hands them to the view model. onActivityCreated
 * waits for the host activity's last known location and only then requests the map. onMapReady
 * checks the radio named by the arguments, which fires onMarkerTypeChanged; that clears the map
 * and asks the view model to fetch data. The view model answers through setHeatMap,
 * setSafetyZones, setNearByUsers or detailsFetched, and each of these redraws the map. mMap, the
 * data lists, the pending zone id and the two cluster managers are shared across these callbacks;
 * the drawing methods use mMap directly, so they rely on onMapReady having set it.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.CachedIconGenerator;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Person;
import com.talsavo.shepherdshield.models.PrivacyFlags;
import com.talsavo.shepherdshield.models.SafetyZone;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.IUpdateLocation;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Besides the map-ready callback, the fragment is the click listener for person clusters, which
 * showUsers registers, and for polygons and circles, which onMapReady registers; safety-zone
 * clusters use anonymous listeners instead.
 */
public class MainMapsFragment extends BaseFragment implements IMainMaps, OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<Person>,
        ClusterManager.OnClusterInfoWindowClickListener<Person>,
        ClusterManager.OnClusterItemClickListener<Person>,
        ClusterManager.OnClusterItemInfoWindowClickListener<Person>, GoogleMap.OnPolygonClickListener, GoogleMap.OnCircleClickListener {
    /**
     * Used as the background of every icon generator in both cluster renderers.
     */
    private static final Drawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Request code passed to requestPermissions in onMapReady; onRequestPermissionsResult acts
     * only when this same code comes back.
     */
    private static final int PERMISSION_REQUEST = 0xCA;
    @BindView(R.id.rb_heat_map)
    RadioButton rbHeatMap;
    @BindView(R.id.rb_safety_zone)
    RadioButton rbSafetyZone;
    @BindView(R.id.rb_users)
    RadioButton rbUsers;
    /**
     * Its checked id is the single source of the current mode, read by retry, by item and shape
     * clicks, and by the pending-zone check in setSafetyZones.
     */
    @BindView(R.id.rg_marker_type)
    RadioGroup rgMarkerType;
    /**
     * Hidden once heat map or users mode is chosen, once safety zones arrive, or at creation when
     * a zone id is pending; nothing here shows it again.
     */
    @BindView(R.id.fl_under_dev)
    FrameLayout flUnderDev;
    /**
     * Message line of the empty panel; it holds either an error message or the no-data text.
     */
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Made visible only in onError; a click re-fetches the current mode through onViewClicked.
     */
    @BindView(R.id.btn_retry)
    Button btnRetry;
    /**
     * Empty-state panel, shown for errors and empty lists, hidden when new data arrives and made
     * INVISIBLE while loading.
     */
    @BindView(R.id.ll_empty)
    FrameLayout llEmpty;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    /**
     * Null until onMapReady runs; set there before any listener is attached.
     */
    private GoogleMap mMap;
    private PreferenceManager preferenceManager;
    private Unbinder unbinder;
    /**
     * The five controllers are created per view in onCreateView and given to the view model; the
     * fragment itself never calls them.
     */
    private HeatMapController mHeatMapController;
    private NearByUserController mNearByUserController;
    private SafetyZonesController mSafetyZonesController;
    private SafetyZoneAlertController mSafetyZoneAlertController;
    private MapStatusController mapStatusController;
    /**
     * Heat map points from the last setHeatMap call; the same list object is cleared and refilled,
     * so showHeatMap always reads the latest data.
     */
    private List<WeightedLatLng> reportList;
    /**
     * Users from the last setNearByUsers call, refilled in place like reportList and read by
     * showUsers.
     */
    private List<Person> nearByUsers;
    private MainMapViewModel mainMapViewModel;
    /**
     * Overlay added by showHeatMap, removed by clearMap before any redraw.
     */
    private TileOverlay heatmapOverlay;
    /**
     * Recreated on every addSafetyZones call; clearMap empties the latest one.
     */
    private ClusterManager<SafetyZone> mSafetyZoneClusterManager;
    /**
     * Recreated on every showUsers call; clearMap empties the latest one.
     */
    private ClusterManager<Person> mPersonClusterManager;
    /**
     * Zones from the last setSafetyZones call, read by addSafetyZones.
     */
    private List<SafetyZone> safetyZones;
    /**
     * Id of a zone whose detail should open once. It is loaded from the arguments, set to "" after
     * use, and a non-empty value also hides flUnderDev at creation.
     */
    private String safetyZoneId;
    /**
     * Location from the activity callback in onActivityCreated; it may be null, in which case
     * callers fall back to the location stored in preferences.
     */
    private Location mLastLocation;
    private FollowMeController mFollowMeController;
    @BindView(R.id.ll_allow_location)
    FrameLayout llAllowLocation;
    /**
     * Bounds builder replaced with a fresh one in animateToZone and onCircleClick before any point
     * is included.
     */
    private LatLngBounds.Builder builder;

    /**
     * type picks the starting mode in onMapReady: 0 heat map, 1 safety zones, 2 users; any other
     * value checks no radio, so nothing is fetched until the user picks one. id is a zone to open
     * on the first safety-zone load.
     */
    public static MainMapsFragment newInstance(int type, String id) {
        MainMapsFragment fragment = new MainMapsFragment();
        Bundle args = new Bundle();
        args.putInt("checkBox", type);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mainmaps, container, false);
        // Binding must come before the bound views are used below; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);
        preferenceManager = PreferenceManager.getInstance(getActivity());
        // Fresh empty lists each time the view is created; the setters then refill them in place.
        reportList = new ArrayList<>();
        safetyZones = new ArrayList<>();
        nearByUsers = new ArrayList<>();
        // The null check keeps a consumed id from coming back: once setSafetyZones sets it to "",
        // a recreated view sees a non-null value and does not reload "id" from the arguments.
        if (getArguments() != null && safetyZoneId == null) safetyZoneId = getArguments().getString("id");
        Log.e("test", String.valueOf(safetyZoneId));
        // Each controller gets this fragment and the context; the view model receives them all
        // below.
        mHeatMapController = new HeatMapController(this, getContext());
        mNearByUserController = new NearByUserController(this, getContext());
        mSafetyZonesController = new SafetyZonesController(this, getContext());
        mSafetyZoneAlertController = new SafetyZoneAlertController(this, getContext());
        mapStatusController = new MapStatusController(this, getContext());
        mFollowMeController = new FollowMeController(this, getContext());

        // The allow-location prompt starts hidden and is shown only by detailsFetched when
        // location sharing is off.
        llAllowLocation.setVisibility(View.GONE);
        if (safetyZoneId != null && safetyZoneId.length() > 0) {
            flUnderDev.setVisibility(View.GONE);
        }

        // Scoped to this fragment, so the same view model survives view recreation; setContext
        // gives it the view and the controllers it works through.
        mainMapViewModel = new ViewModelProvider(this).get(MainMapViewModel.class);
        mainMapViewModel.setContext(this, mHeatMapController,
                mNearByUserController,
                mSafetyZonesController,
                mapStatusController, mFollowMeController);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Map loading is gated on the activity's location callback: getMapAsync is only called
        // from updateLocation, so the error path requests no map here.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).getLastKnownLocation(new IUpdateLocation() {
                @Override
                public void updateLocation(Location location) {
                    // The cast expects the layout to hold a SupportMapFragment under this id as a
                    // child fragment.
                    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                            .findFragmentById(R.id.fragment_main_map);

                    mapFragment.getMapAsync(MainMapsFragment.this);
                    // Kept as the first choice for later fetches; it may be null, and callers then
                    // use the stored location.
                    mLastLocation = location;
                }

                @Override
                public void error() {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, which is why later callbacks test
        // llEmpty, tvEmpty or getView() before touching views.
        unbinder.unbind();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        // Shows the empty panel with the error text and a retry button; the null checks skip this
        // when the view is already unbound.
        super.onError(error);
        if (llEmpty != null) {
            llEmpty.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
            if (tvEmpty != null) tvEmpty.setText(error.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first so the drawing and camera methods called below and later have a map to use.
        mMap = googleMap;
        if (getActivity() != null && isAdded()) {
            // Either fine or coarse permission is enough to turn on the my-location layer; without
            // both, permission is requested and the layer stays off until the result arrives.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            } else {
                // From Android Q onward background location is a separate permission, so it is
                // added to the same request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, PERMISSION_REQUEST);
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST);
                }
            }
            // Shape clicks go to onPolygonClick and onCircleClick, which act only in safety-zone
            // mode.
            mMap.setOnPolygonClickListener(this);
            mMap.setOnCircleClickListener(this);
            if (getArguments() != null) {
                // Checking a button fires onMarkerTypeChanged, which fetches that mode's data; for
                // example type 1 checks rbSafetyZone, which leads to fetchSafetyZone with the best
                // known location.
                switch (getArguments().getInt("checkBox")) {
                    case 0:
                        rbHeatMap.setChecked(true);
                        break;
                    case 1:
                        rbSafetyZone.setChecked(true);
                        break;
                    case 2:
                        rbUsers.setChecked(true);
                        break;
                }
                // Runs for every mode and moves the camera to the user's location at zoom 5.
                animateToMyLocation();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, a zero-length animation replaces the transition, so the
        // fragment appears or leaves at once.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void setHeatMap(List<WeightedLatLng> reportList) {
        // A fetch can finish after the view is gone; returning early avoids touching unbound
        // views.
        if (getView() == null) return;
        llEmpty.setVisibility(View.GONE);
        // Removes the previous mode's overlay, clusters and shapes before the new data is drawn.
        clearMap();
        this.reportList.clear();
        this.reportList.addAll(reportList);
        // The heat map is built only from a non-empty list; an empty result shows the no-data
        // panel instead.
        if (this.reportList.size() > 0) {
            showHeatMap();
        } else {
            if (tvEmpty != null) tvEmpty.setText(getString(R.string.alert_no_data_available));
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSafetyZones(List<SafetyZone> safetyZones) {
        if (getView() == null) return;
        llEmpty.setVisibility(View.GONE);
        // Zone data hides the under-development panel, the same as choosing heat map or users
        // does.
        flUnderDev.setVisibility(View.GONE);
        clearMap();
        this.safetyZones.clear();
        this.safetyZones.addAll(safetyZones);
        if (this.safetyZones.size() > 0) {
            addSafetyZones();
            // Opens the pending zone once: in safety-zone mode the first zone whose id equals
            // safetyZoneId has its detail shown, and the id becomes "". If no zone matches, the id
            // stays and is tried again on the next load; for example, pending id "z7" with zones
            // "z3" and "z7" opens "z7", and later loads open nothing.
            if (safetyZoneId != null && safetyZoneId.length() > 0) {
                if (rgMarkerType.getCheckedRadioButtonId() == R.id.rb_safety_zone) {
                    for (int i = 0; i < this.safetyZones.size(); i++) {
                        if (this.safetyZones.get(i).getSafetyZoneId().equals(safetyZoneId)) {
                            SafetyZone safetyZone = this.safetyZones.get(i);
                            if (getActivity() != null && isAdded()) {
                                ((TabsActivity) getActivity()).showSafetyZoneDetail(safetyZone);
                            }
                            // Clearing to "" rather than null also stops onCreateView from
                            // reloading the id from the arguments.
                            safetyZoneId = "";
                            break;
                        }
                    }
                }
            }
        } else {
            if (tvEmpty != null) tvEmpty.setText(getString(R.string.alert_no_data_available));
            llEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setNearByUsers(List<Person> nearByUsers) {
        if (getView() == null) return;
        llEmpty.setVisibility(View.GONE);
        clearMap();
        this.nearByUsers.clear();
        this.nearByUsers.addAll(nearByUsers);
        if (this.nearByUsers.size() > 0) {
            showUsers();
        } else {
            if (tvEmpty != null) tvEmpty.setText(getString(R.string.alert_no_data_available));
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void detailsFetched(PrivacyFlags privacyFlags) {
        if (getView() == null) return;
        // Users are fetched only when the user shares location: first with mLastLocation,
        // otherwise with the stored coordinates ([0] latitude, [1] longitude); if neither exists
        // nothing is fetched. When sharing is off, the allow-location prompt is shown.
        if (privacyFlags.isShareMyLocationFlag()) {
            if (mLastLocation != null) {
                mainMapViewModel.fetchNearByUsers(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            } else if (preferenceManager.getLastKnownLocation() != null) {
                mainMapViewModel.fetchNearByUsers(preferenceManager.getLastKnownLocation().getCoordinates()[0], preferenceManager.getLastKnownLocation().getCoordinates()[1]);
            }
        } else {
            llAllowLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void locationShared() {
        // Called once sharing is on: it hides the prompt, saves the flag in preferences, then
        // fetches users at a fresh location; a null location fetches nothing.
        if (getView() != null) llAllowLocation.setVisibility(View.GONE);
        preferenceManager = PreferenceManager.getInstance(getActivity());
        preferenceManager.setShareLocation(true);
        if (getView() != null && getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).getLastKnownLocation(new IUpdateLocation() {
                @Override
                public void updateLocation(Location location) {
                    if (location != null) {
                        mainMapViewModel.fetchNearByUsers(location.getLatitude(), location.getLongitude());
                    }
                }

                @Override
                public void error() {

                }
            });
        }
    }

    @Override
    public void showLoader(String msg) {
        // INVISIBLE hides the panel but keeps its space in the layout.
        super.showLoader(msg);
        llEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The first two results line up with fine and coarse location, which are the first two
        // entries of the request; both must be granted.
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (getActivity() != null && isAdded()) {
                    // The permission is checked again right before enabling the layer; if neither
                    // fine nor coarse is held, the layer stays off.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // mMap is already set because the request is only made from onMapReady.
                    mMap.setMyLocationEnabled(true);
                }
            }
        }
    }

    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        // Retry clears the map, then re-fetches the checked mode at the activity's location: the
        // heat map ignores the location, safety zones use it, and users go through fetchDetails
        // and then detailsFetched.
        if (mMap != null) mMap.clear();
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).getLastKnownLocation(new IUpdateLocation() {
                @Override
                public void updateLocation(Location location) {
                    switch (rgMarkerType.getCheckedRadioButtonId()) {
                        case R.id.rb_heat_map:
                            mainMapViewModel.fetchHeatMap();
                            break;
                        case R.id.rb_safety_zone:
                            mainMapViewModel.fetchSafetyZone(location.getLatitude(), location.getLongitude());
                            break;
                        case R.id.rb_users:
                            mainMapViewModel.fetchDetails();
                            break;
                    }

                }

                @Override
                public void error() {

                }
            });
        }
    }

    /**
     * Each piece exists only after its mode has drawn once, hence the null checks; mMap.clear()
     * then removes polygons, circles and any markers left on the map.
     */
    private void clearMap() {
        if (heatmapOverlay != null) heatmapOverlay.remove();
        if (mPersonClusterManager != null) mPersonClusterManager.clearItems();
        if (mSafetyZoneClusterManager != null) mSafetyZoneClusterManager.clearItems();
        if (mMap != null) mMap.clear();
    }

    @OnCheckedChanged({R.id.rb_heat_map, R.id.rb_safety_zone, R.id.rb_users})
    public void onMarkerTypeChanged(CompoundButton button, boolean checked) {
        clearMap();
        if (getActivity() != null && isAdded()) {
            if (checked) {
                switch (button.getId()) {
                    case R.id.rb_heat_map:
                        flUnderDev.setVisibility(View.GONE);
                        mainMapViewModel.fetchHeatMap();
                        break;
                    case R.id.rb_safety_zone:
                        // Safety zones use mLastLocation when it is set, otherwise the stored
                        // coordinates; with neither, nothing is fetched and the map stays empty.
                        if (safetyZoneId != null && safetyZoneId.length() > 0 && mLastLocation != null) {
                            mainMapViewModel.fetchSafetyZone(mLastLocation.getLatitude()
                                    , mLastLocation.getLongitude());
                        } else if (safetyZoneId != null && safetyZoneId.length() > 0 && preferenceManager.getLastKnownLocation() != null) {
                            mainMapViewModel.fetchSafetyZone(preferenceManager.getLastKnownLocation().getCoordinates()[0]
                                    , preferenceManager.getLastKnownLocation().getCoordinates()[1]);
                        } else if (mLastLocation != null) {
                            mainMapViewModel.fetchSafetyZone(mLastLocation.getLatitude()
                                    , mLastLocation.getLongitude());
                        } else if (preferenceManager.getLastKnownLocation() != null) {
                            mainMapViewModel.fetchSafetyZone(preferenceManager.getLastKnownLocation().getCoordinates()[0]
                                    , preferenceManager.getLastKnownLocation().getCoordinates()[1]);
                        }
                        break;
                    case R.id.rb_users:
                        flUnderDev.setVisibility(View.GONE);
                        // Users mode does not fetch users directly: fetchDetails returns privacy
                        // flags to detailsFetched, which decides whether to fetch or to show the
                        // prompt.
                        preferenceManager = PreferenceManager.getInstance(getActivity());
                        mainMapViewModel.fetchDetails();
                        break;
                }
            } else {
                // Leaving users mode hides the allow-location prompt so it does not stay over
                // other modes.
                if (button.getId() == R.id.rb_users) {
                    llAllowLocation.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a new cluster manager for every zone, including polygon and circle zones, and also
     * draws the outline of each polygon or circle zone. Registering the manager as the map's
     * camera-idle, marker and info-window listener replaces whatever the person manager had set,
     * because the map keeps one listener of each kind.
     */
    private void addSafetyZones() {
        if (safetyZones != null) {
            if (getActivity() != null && isAdded()) {
                mSafetyZoneClusterManager = new ClusterManager<>(getActivity(), mMap);
                // The renderer's constructor reads mSafetyZoneClusterManager, so the manager must
                // be assigned before this line.
                mSafetyZoneClusterManager.setRenderer(new SafetyZoneClusterRenderer());

                mMap.setOnCameraIdleListener(mSafetyZoneClusterManager);
                mMap.setOnMarkerClickListener(mSafetyZoneClusterManager);
                mMap.setOnInfoWindowClickListener(mSafetyZoneClusterManager);
                mSafetyZoneClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<SafetyZone>() {
                    @Override
                    public boolean onClusterClick(Cluster<SafetyZone> cluster) {
                        // Zooms to fit all items in the clicked cluster with 100 px padding;
                        // newLatLngBounds with padding only can throw if the map has not been laid
                        // out yet, which the catch absorbs.
                        LatLngBounds.Builder builder = LatLngBounds.builder();
                        for (ClusterItem item : cluster.getItems()) {
                            builder.include(item.getPosition());
                        }
                        // Get the LatLngBounds
                        final LatLngBounds bounds = builder.build();
                        try {
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning true consumes the click, so the map does not apply its default
                        // marker behavior.
                        return true;
                    }
                });

                mSafetyZoneClusterManager.setOnClusterInfoWindowClickListener(new ClusterManager.OnClusterInfoWindowClickListener<SafetyZone>() {
                    @Override
                    public void onClusterInfoWindowClick(Cluster<SafetyZone> cluster) {
                    }
                });
                mSafetyZoneClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<SafetyZone>() {

                    @Override
                    public boolean onClusterItemClick(SafetyZone safetyZone) {
                        // Item clicks open the zone's detail and frame it only in safety-zone
                        // mode; returning false otherwise lets the map handle the click its
                        // default way.
                        if (rgMarkerType.getCheckedRadioButtonId() == R.id.rb_safety_zone) {
                            ((TabsActivity) getActivity()).showSafetyZoneDetail(safetyZone);
                            animateToZone(safetyZone);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                mSafetyZoneClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<SafetyZone>() {
                    @Override
                    public void onClusterItemInfoWindowClick(SafetyZone safetyZone) {

                    }
                });
                // Items are added first; cluster() then renders them through
                // SafetyZoneClusterRenderer.
                mSafetyZoneClusterManager.addItems(safetyZones);
                mSafetyZoneClusterManager.cluster();
                Log.d("MainMapsFragment", "" + safetyZones.size());
                for (int i = 0; i < this.safetyZones.size(); i++) {
                    SafetyZone geofence = safetyZones.get(i);

                    Log.d("MainMapsFragment", geofence.getGeoframeType());
                    Log.d("MainMapsFragment", geofence.getThreatColor());
                    if (getActivity() != null && isAdded()) {
                        // Types are compared case-insensitively, so "polygon" and "POLYGON" both
                        // match; zones of other types, such as Marker, get no shape and appear
                        // only as clustered markers.
                        if (geofence.getGeoframeType().toLowerCase().equals("Polygon".toLowerCase())) {
                            PolygonOptions polygonOptions = new PolygonOptions();

                            // Each coordinate pair is read as [0] latitude, [1] longitude, in list
                            // order, to form the polygon's vertices.
                            for (int j = 0; j < geofence.getLocation().getCoordinates().size(); j++) {
                                polygonOptions.add(new LatLng(geofence.getLocation().getCoordinates().get(j).get(0),
                                        geofence.getLocation().getCoordinates().get(j).get(1)));
                            }
                            // The threat level picks the stroke and fill colors, with a 2 px
                            // stroke; a level matching none of the branches leaves the default
                            // PolygonOptions colors.
                            if (geofence.getThreatColor().toLowerCase().equals("Safe".toLowerCase())) {
                                polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_safe)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_safe_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("Low".toLowerCase())) {
                                polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_low)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_low_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("Medium".toLowerCase())) {
                                polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_med)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_med_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
                                polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_high)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_high_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
                                polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_med)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_med_tran));
                            }
                            // The zone is stored as the tag so onPolygonClick can read it back;
                            // the shape must be clickable for that listener to fire.
                            Polygon polygon = mMap.addPolygon(polygonOptions);
                            polygon.setClickable(true);
                            polygon.setTag(geofence);
                        } else if (geofence.getGeoframeType().toLowerCase().equals("Circle".toLowerCase())) {

                            CircleOptions circleOptions = new CircleOptions();

                            // The circle is centered on the first coordinate pair, and the zone's
                            // radius is used as the map circle's radius in meters.
                            LatLng latLng = new LatLng(geofence.getLocation().getCoordinates().get(0).get(0),
                                    geofence.getLocation().getCoordinates().get(0).get(1));

                            if (geofence.getThreatColor().toLowerCase().equals("Safe".toLowerCase())) {
                                circleOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_safe)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_safe_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("Low".toLowerCase())) {
                                circleOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_low)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_low_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("Medium".toLowerCase())) {
                                circleOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_med)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_med_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
                                circleOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_high)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_high_tran));
                            } else if (geofence.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
                                circleOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.polygon_med)).strokeWidth(2)
                                        .fillColor(ContextCompat.getColor(getActivity(), R.color.polygon_med_tran));
                            }
                            Circle circle = mMap.addCircle(circleOptions.center(latLng).radius(geofence.getRadius()));
                            circle.setTag(geofence);
                            circle.setClickable(true);
                        }
                    }
                }
                Point screenSize = new Point();
                if (getActivity() != null && isAdded()) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    display.getSize(screenSize);
                }
            }
        }
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<Person> cluster) {
    }

    /**
     * Returning false leaves person marker clicks to the map's default handling.
     */
    @Override
    public boolean onClusterItemClick(Person person) {
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(Person person) {
    }

    @Override
    public boolean onClusterClick(final Cluster<Person> cluster) {
        // Zooms to the bounds of all users in the clicked cluster with 100 px padding and consumes
        // the click, as the safety-zone cluster listener does.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        // Get the LatLngBounds
        final LatLngBounds bounds = builder.build();
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showHeatMap() {
        preferenceManager = PreferenceManager.getInstance(getActivity());

        // Radius 40 is in pixels, inside the 10 to 50 range the heat map builder accepts; opacity
        // 1 draws the layer fully opaque.
        HeatmapTileProvider provider = new HeatmapTileProvider.Builder()
                .weightedData(reportList)
                .radius(40)
                .opacity(1)
                .build();

        // The overlay is kept so clearMap can remove it before the next draw.
        heatmapOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
    }

    /**
     * Gives single zones an icon chosen by shape type and threat level, and draws clusters as an
     * image labeled with the item count.
     */
    private class SafetyZoneClusterRenderer extends DefaultClusterRenderer<SafetyZone> {
        private final CachedIconGenerator mIconGenerator = new CachedIconGenerator(getActivity());
        private final CachedIconGenerator mClusterIconGenerator = new CachedIconGenerator(getActivity());
        private final ImageView mClusterImageView;
        private final ImageView mImageView;
        private final int mDimensionWidth;
        private final int mDimensionHeight;

        SafetyZoneClusterRenderer() {
            // Requires mSafetyZoneClusterManager to be assigned already; addSafetyZones assigns it
            // on the line before creating this renderer.
            super(Objects.requireNonNull(getActivity()), mMap, mSafetyZoneClusterManager);

            // The cluster layout is inflated once and reused for every cluster icon; only its
            // image and count text change per render.
            View clusterView = getActivity().getLayoutInflater().inflate(R.layout.item_marker_cluster, null);
            mClusterIconGenerator.setContentView(clusterView);
            mClusterIconGenerator.setBackground(TRANSPARENT_DRAWABLE);
            mClusterImageView = clusterView.findViewById(R.id.image);
            mImageView = new ImageView(getActivity());
            // Dimensions come back in pixels as floats and are truncated to int for the marker
            // image's layout size.
            mDimensionWidth = (int) getResources().getDimension(R.dimen.dimens_cluster_width);
            mDimensionHeight = (int) getResources().getDimension(R.dimen.dimens_cluster_height);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimensionWidth, mDimensionHeight));
            mIconGenerator.setContentView(mImageView);
            mIconGenerator.setBackground(TRANSPARENT_DRAWABLE);
        }

        @Override
        protected void onBeforeClusterItemRendered(SafetyZone item, MarkerOptions markerOptions) {
            if (getActivity() != null && isAdded()) {

                mImageView.setImageResource(R.drawable.ic_marker_otherusers);

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
                if (getActivity() != null && isAdded()) {
                    if (item.getGeoframeType().toLowerCase().equals("Marker".toLowerCase())) {
                        if (item.getThreatColor().toLowerCase().equals("Safe".toLowerCase())) {
                            markerOptions.icon(Utilities.vectorToBitmap(R.drawable.ic_marker_safe, getActivity()));
                        } else if (item.getThreatColor().toLowerCase().equals("Low".toLowerCase())) {
                            markerOptions.icon(Utilities.vectorToBitmap(R.drawable.ic_marker_low, getActivity()));
                        } else if (item.getThreatColor().toLowerCase().equals("Medium".toLowerCase())) {
                            markerOptions.icon(Utilities.vectorToBitmap(R.drawable.ic_marker_med, getActivity()));
                        } else if (item.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
                            markerOptions.icon(Utilities.vectorToBitmap(R.drawable.ic_marker_high, getActivity()));
                        } else if (item.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
                            markerOptions.icon(Utilities.vectorToBitmap(R.drawable.ic_marker_med, getActivity()));
                        }
                    } else {
                        if (item.getThreatColor().toLowerCase().equals("Safe".toLowerCase())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_safe));

                        } else if (item.getThreatColor().toLowerCase().equals("Low".toLowerCase())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_low));

                        } else if (item.getThreatColor().toLowerCase().equals("Medium".toLowerCase())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_med));

                        } else if (item.getThreatColor().toLowerCase().equals("High".toLowerCase())) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_high));

                        }
                    }
                }
            }
        }

        @Override
        protected void onBeforeClusterRendered(final Cluster<SafetyZone> cluster, final MarkerOptions markerOptions) {
            if (getActivity() != null && isAdded()) {

                // The same clustering drawable is used for every cluster; only the count text
                // passed to makeIcon differs.
                Drawable clusterDrawable = getResources().getDrawable(R.drawable.ic_clustering, null);

                mClusterImageView.setImageDrawable(clusterDrawable);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
            }
        }

        /**
         * For example, a group of 2 zones is drawn as two separate markers, while a group of 3
         * becomes one cluster icon labeled "3".
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster only when it holds more than two items.
            return cluster.getSize() > 2;
        }
    }

    /**
     * Builds the same kind of icons as the safety-zone renderer, but every user gets the same
     * generic marker regardless of any person data.
     */
    private class UserClusterRenderer extends DefaultClusterRenderer<Person> {
        private final CachedIconGenerator mIconGenerator = new CachedIconGenerator(getActivity());
        private final CachedIconGenerator mClusterIconGenerator = new CachedIconGenerator(getActivity());
        private final ImageView mClusterImageView;
        private final ImageView mImageView;
        private final int mDimensionWidth;
        private final int mDimensionHeight;

        UserClusterRenderer() {
            // Reads mPersonClusterManager, which showUsers assigns on the line before creating
            // this renderer.
            super(Objects.requireNonNull(getActivity()), mMap, mPersonClusterManager);

            View clusterView = getActivity().getLayoutInflater().inflate(R.layout.item_marker_cluster, null);
            mClusterIconGenerator.setContentView(clusterView);
            mClusterIconGenerator.setBackground(TRANSPARENT_DRAWABLE);
            mClusterImageView = clusterView.findViewById(R.id.image);
            mImageView = new ImageView(getActivity());
            mDimensionWidth = (int) getResources().getDimension(R.dimen.dimens_cluster_width);
            mDimensionHeight = (int) getResources().getDimension(R.dimen.dimens_cluster_height);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimensionWidth, mDimensionHeight));
            mIconGenerator.setContentView(mImageView);
            mIconGenerator.setBackground(TRANSPARENT_DRAWABLE);
        }

        @Override
        protected void onBeforeClusterItemRendered(Person item, MarkerOptions markerOptions) {
            if (getActivity() != null && isAdded()) {

                mImageView.setImageResource(R.drawable.ic_marker_otherusers);

                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon()));
            }
        }

        @Override
        protected void onBeforeClusterRendered(final Cluster<Person> cluster, final MarkerOptions markerOptions) {
            if (getActivity() != null && isAdded()) {

                Drawable clusterDrawable = getResources().getDrawable(R.drawable.ic_clustering, null);

                mClusterImageView.setImageDrawable(clusterDrawable);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
            }
        }

        /**
         * Same threshold as for zones: 3 or more users form a cluster, and 1 or 2 show as separate
         * markers.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster only when it holds more than two items.
            return cluster.getSize() > 2;
        }
    }

    /**
     * Like addSafetyZones, this replaces the map's camera-idle, marker and info-window listeners,
     * here with the person manager, whose cluster and item events then come back to this fragment.
     */
    private void showUsers() {
        if (getActivity() != null && isAdded()) {

            mPersonClusterManager = new ClusterManager<>(getActivity(), mMap);
            mPersonClusterManager.setRenderer(new UserClusterRenderer());

            mMap.setOnCameraIdleListener(mPersonClusterManager);
            mMap.setOnMarkerClickListener(mPersonClusterManager);
            mMap.setOnInfoWindowClickListener(mPersonClusterManager);
            mPersonClusterManager.setOnClusterClickListener(this);
            mPersonClusterManager.setOnClusterInfoWindowClickListener(this);
            mPersonClusterManager.setOnClusterItemClickListener(this);
            mPersonClusterManager.setOnClusterItemInfoWindowClickListener(this);

            // The items come from the list setNearByUsers just refilled.
            mPersonClusterManager.addItems(this.nearByUsers);
            mPersonClusterManager.cluster();
        }
    }

    /**
     * Moves to zoom 5 on the activity's location, or on the stored coordinates when that location
     * is null; with neither, the camera does not move.
     */
    public void animateToMyLocation() {
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).getLastKnownLocation(new IUpdateLocation() {
                @Override
                public void updateLocation(Location location) {
                    if (location != null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 5f));
                    } else if (preferenceManager.getLastKnownLocation() != null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(preferenceManager.getLastKnownLocation().getCoordinates()[0], preferenceManager.getLastKnownLocation().getCoordinates()[1]), 5f));
                    }
                }

                @Override
                public void error() {

                }
            });
        }
    }

    /**
     * Frames a zone by its type; a null or unknown type leaves the camera where it is.
     */
    private void animateToZone(SafetyZone safetyZone) {
        if (safetyZone.getGeoframeType() != null) {
            if (safetyZone.getGeoframeType().toLowerCase().equals("Circle".toLowerCase())) {
                builder = new LatLngBounds.Builder();
                LatLng origin = new LatLng(safetyZone.getLocation().getCoordinates().get(0).get(0), safetyZone.getLocation().getCoordinates().get(0).get(1));
                // The corners of a square with half-side r lie r·√2 from its center, at bearing
                // 225 for south-west and 45 for north-east, so these two points bound the circle.
                // For example, r = 100 m puts each corner about 141.4 m from the center and gives
                // a box about 200 m on each side.
                LatLng southWest = SphericalUtil.computeOffset(origin, (safetyZone.getRadius() * Math.sqrt(2.0)), 225.0);
                LatLng northEast = SphericalUtil.computeOffset(origin, (safetyZone.getRadius() * Math.sqrt(2.0)), 45.0);
                builder.include(southWest);
                builder.include(northEast);
                final LatLngBounds bounds = builder.build();
                Point screenSize = new Point();

                if (getActivity() != null && isAdded()) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    display.getSize(screenSize);
                    // This overload frames the bounds as if the map were screen-width by 250 px
                    // with 30 px padding, so it does not depend on the map's own layout size.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenSize.x, 250, 30));
                }
            } else if (safetyZone.getGeoframeType().toLowerCase().equals("Polygon".toLowerCase())) {
                builder = new LatLngBounds.Builder();
                // Bounds cover every vertex, read as [0] latitude, [1] longitude.
                for (int j = 0; j < safetyZone.getLocation().getCoordinates().size(); j++) {
                    builder.include(new LatLng(safetyZone.getLocation().getCoordinates().get(j).get(0),
                            safetyZone.getLocation().getCoordinates().get(j).get(1)));
                }
                final LatLngBounds bounds = builder.build();
                Point screenSize = new Point();

                if (getActivity() != null && isAdded()) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    display.getSize(screenSize);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenSize.x, 250, 30));
                }
            } else if (safetyZone.getGeoframeType().toLowerCase().equals("Marker".toLowerCase())) {
                // A marker zone is a single point, so the camera zooms to 15 on its first
                // coordinate instead of fitting bounds.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(safetyZone.getLocation().getCoordinates().get(0).get(0),
                        safetyZone.getLocation().getCoordinates().get(0).get(1)), 15));
            }
        }
    }

    @OnClick(R.id.btn_allow)
    public void allowLocation() {
        // Asks the view model to turn following on; hiding the prompt and loading users happen in
        // locationShared.
        mainMapViewModel.followMe(true);
    }

    @Override
    public void onPolygonClick(Polygon polygon) {
        // Shape clicks act only in safety-zone mode: the zone comes back from the tag set in
        // addSafetyZones, its detail is shown, and the camera frames it when the tag is present.
        if (rgMarkerType.getCheckedRadioButtonId() == R.id.rb_safety_zone) {
            SafetyZone safetyZone = (SafetyZone) polygon.getTag();
            if (getActivity() != null && isAdded()) {
                ((TabsActivity) getActivity()).showSafetyZoneDetail(safetyZone);
                if (safetyZone != null)
                    animateToZone(safetyZone);
            }
        }
    }

    @Override
    public void onCircleClick(Circle circle) {
        // Same handling as onPolygonClick, for circle zones.
        if (rgMarkerType.getCheckedRadioButtonId() == R.id.rb_safety_zone) {
            builder = new LatLngBounds.Builder();
            SafetyZone safetyZone = (SafetyZone) circle.getTag();
            if (getActivity() != null && isAdded()) {
                ((TabsActivity) getActivity()).showSafetyZoneDetail(safetyZone);
                if (safetyZone != null)
                    animateToZone(safetyZone);
            }
        }
    }
}
