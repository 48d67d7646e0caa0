/*
 * Shows the vendors of one security-tool category both as a list and as map markers, and offers
 * call, web-link and directions actions for them. onCreateView decodes the Category from the
 * "tool" argument and asks SecurityDetailsController for its details, which come back through
 * setCategoryDetails, onError or categoryDetailsError. setCategoryDetails refills the vendors list
 * that the adapter shares and then requests the map, whose onMapReady calls addVendorMarkers to
 * add one marker slot per vendor. Because markerArrayList follows the vendor order, a list tap in
 * onItemClick can highlight the matching marker, and previousMarker tracks which marker is
 * highlighted. Each marker stores its vendor as JSON in its snippet, and the marker-click listener
 * decodes that snippet to build the info window.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Category;
import com.talsavo.shepherdshield.models.CategoryDetails;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;

public class SecurityDetailsFragment extends BaseFragment implements ISecurityDetailsView, OnMapReadyCallback, SecurityDetailsAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_vendors)
    RecyclerView rvVendors;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nsv_content)
    NestedScrollView nsvContent;
    @BindView(R.id.ll_empty)
    FrameLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    /**
     * Zoom level for every camera move to a vendor, both the first vendor when the map loads and
     * any vendor tapped in the list.
     */
    private static final float DEFAULT_ZOOM = 10f;
    private SecurityDetailsController mSecurityDetailsController;
    private SecurityDetailsAdapter securityDetailsAdapter;
    private Unbinder unbinder;
    /**
     * The adapter holds this same list instance, so setCategoryDetails changes it in place (clear,
     * addAll, notifyDataSetChanged) rather than assigning a new list.
     */
    private ArrayList<CategoryDetails.Vendor> vendors;
    private Gson gson;
    private CategoryDetails categoryDetails;
    private GoogleMap mMap;
    /**
     * Has one entry per vendor in categoryDetails order, with null where a vendor has no
     * coordinates; it stays empty until the map is ready.
     */
    private ArrayList<Marker> markerArrayList;
    /**
     * The marker last clicked on the map; onClickDirection reads it to build the navigation
     * target.
     */
    private Marker markerSelected;
    /**
     * The marker currently drawn with the selected icon; it gets the normal icon back when another
     * list row is tapped.
     */
    private Marker previousMarker;
    private MapInfoWindowFragment mapInfoWindowFragment;
    private Category categorySelected;

    /**
     * Stores the category as a JSON string under "tool", which onCreateView decodes with Gson;
     * onConfigurationChanged also builds its replacement fragment here.
     */
    public static SecurityDetailsFragment newInstance(String strToolJson) {
        SecurityDetailsFragment securityDetailsFragment = new SecurityDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tool", strToolJson);
        securityDetailsFragment.setArguments(bundle);
        return securityDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_security_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        mSecurityDetailsController = new SecurityDetailsController(this, getContext());
        gson = new Gson();
        vendors = new ArrayList<>();
        markerArrayList = new ArrayList<>();
        securityDetailsAdapter = new SecurityDetailsAdapter(getActivity(), vendors);
        securityDetailsAdapter.setOnItemClickListener(this);
        rvVendors.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVendors.setAdapter(securityDetailsAdapter);

        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through newInstance. If the JSON decodes to null, no title is set and no fetch starts.
        categorySelected = gson.fromJson(getArguments().getString("tool"), Category.class);
        if (categorySelected != null) {
            tvTitle.setText(categorySelected.getDisplayName());
            mSecurityDetailsController.fetchDetails(categorySelected.getCategoryId());
        }
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change a new instance with the same category replaces this one and
        // fetches the details again. Popping "toolsdetail" inclusively first leaves only one such
        // entry on the back stack.
        Fragment securityDetailsFragment = SecurityDetailsFragment.newInstance(gson.toJson(categorySelected));
        requireActivity().getSupportFragmentManager().popBackStack("toolsdetail", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, securityDetailsFragment).addToBackStack("toolsdetail").commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the ButterKnife-bound view fields to null, so any callback that arrives later must
        // not touch them. setCategoryDetails checks getView() for this case.
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                    // Shift the camera so the marker sits below the info window
                    Point markerPoint = SecurityDetailsFragment.this.mMap.getProjection().toScreenLocation(marker.getPosition());
                    // Moves the target point 40 dp (converted by Utilities) up the screen.
                    // Centring the camera on that point leaves the marker below the centre. For
                    // example, if the conversion gives 120 px, a marker at y=800 yields a target
                    // at y=680.
                    markerPoint.set(markerPoint.x, markerPoint.y - Utilities.convertDpToPixel(40, SecurityDetailsFragment.this.getActivity()));
                    LatLng newLatLng = SecurityDetailsFragment.this.mMap.getProjection().fromScreenLocation(markerPoint);
                    SecurityDetailsFragment.this.mMap.animateCamera(CameraUpdateFactory.newLatLng(newLatLng));
                    // Stored so that onClickDirection navigates to the marker that opened this
                    // info window.
                    markerSelected = marker;
                    // The snippet holds the vendor JSON that addVendorMarkers wrote, so the vendor
                    // can be rebuilt without searching the list.
                    final CategoryDetails.Vendor vendor = gson.fromJson(marker.getSnippet(), CategoryDetails.Vendor.class);
                    FragmentInfoWindowSecurityTools fragmentInfoWindowSecurityTools = new FragmentInfoWindowSecurityTools(vendor);
                    fragmentInfoWindowSecurityTools.setOnClickListeners(new FragmentInfoWindowSecurityTools.IwSecurityClickListener() {
                        @Override
                        public void onClickUri() {
                            String strUrl = vendor.getWebLink();
                            // The link opens only when it is non-empty and some installed activity
                            // can handle ACTION_VIEW for it; otherwise the tap does nothing.
                            if (strUrl != null && strUrl.length() > 0) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(strUrl));
                                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onClickDirection() {
                            if (markerSelected != null){
                                // The query is "latitude,longitude" of the selected marker, and
                                // the intent is limited to the maps app package.
                                Uri gmmIntentUri = Uri.parse("google.navigation:q="+markerSelected.getPosition().latitude+","+markerSelected.getPosition().longitude);
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);
                            }
                        }
                    });
                    InfoWindow.MarkerSpecification markerSpecification = new InfoWindow.MarkerSpecification( 100, 70);
                    InfoWindow infoWindow = new InfoWindow(marker, markerSpecification, fragmentInfoWindowSecurityTools);
                    mapInfoWindowFragment.infoWindowManager().toggle(infoWindow);
                // Returning true consumes the click, so the map's default behaviour of moving the
                // camera and showing its own info window does not run.
                return true;
            }
        });
        // Markers are added after the click listener is set, using the categoryDetails stored by
        // setCategoryDetails.
        addVendorMarkers();
    }

    @Override
    public void setCategoryDetails(CategoryDetails details) {
        // Details can arrive after the view is destroyed, when the bound fields are null; the
        // method returns early in that case.
        if (getView() == null) return;
        this.categoryDetails = details;
        // The map is requested only here, after categoryDetails has been assigned, so onMapReady
        // always finds details to draw.
        mapInfoWindowFragment = (MapInfoWindowFragment)
                getChildFragmentManager().findFragmentById(R.id.frag_map);
        mapInfoWindowFragment.getMapAsync(this);
        vendors.clear();
        vendors.addAll(details.getVendors());
        // An empty vendor list shows the "no data" panel with the retry button hidden; otherwise
        // the panel is hidden.
        if (vendors.size() == 0) {
            if (tvEmpty!=null){
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            }

            btnRetry.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        securityDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Error error) {
        // On a general failure the panel shows the error message with the retry button visible.
        super.onError(error);
        if (tvEmpty!=null){
            tvEmpty.setText(error.getMessage());

        }
        btnRetry.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void categoryDetailsError(Error error) {
        // Does the same as onError, except that the panel and the retry button appear only while
        // tvEmpty is bound.
        super.onError(error);
        if (tvEmpty!=null){
            tvEmpty.setText(error.getMessage());
            llEmpty.setVisibility(View.VISIBLE);
            btnRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoader(String strMessage) {
        super.showLoader(strMessage);
        // INVISIBLE hides the panel during loading but keeps its layout space.
        llEmpty.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops through the host activity, which the cast requires to be a TabsActivity.
                onBackPressed();
            }
        });
    }

    private void onBackPressed() {
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        if (getActivity()!=null && isAdded()){
            // The position indexes categoryDetails' vendors, which have the same order as the
            // adapter's vendors and as markerArrayList.
            CategoryDetails.Vendor vendor    = categoryDetails.getVendors().get(position);
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            if (previousMarker!=null){
                // Resets the highlighted marker before another one is highlighted, so at most one
                // marker shows the selected icon.
                previousMarker
                        .setIcon(Utilities.vectorToBitmap(R.drawable.ic_marker, getActivity()));
            }
            // A null entry is a vendor without coordinates, and before the map is ready there is no
            // entry. For these, the icon, camera and previousMarker stay as they were.
            if (position < markerArrayList.size() && markerArrayList.get(position)!=null ){
                markerArrayList.get(position)
                        .setIcon(Utilities.vectorToBitmap(R.drawable.ic_marker_selected, getActivity()));
                if (mMap!=null){
                    // Index 0 of the coordinates is read as latitude and index 1 as longitude, the
                    // same as in addVendorMarkers.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(vendor.getLocation().getCoordinates()[0], vendor.getLocation().getCoordinates()[1]), DEFAULT_ZOOM));
                }
                previousMarker = markerArrayList.get(position);
            }
        }
    }

    @Override
    public void onCallClick(View v, int position) {
        // Reads from the adapter's list; a vendor with a null phone number gets no action.
        if (vendors.get(position).getPhone() != null)
            call(vendors.get(position).getPhone());
    }

    public void call(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. If
        // Utilities reports that calling is unsupported, an error dialog is shown instead. Both
        // branches require an attached activity.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        if (getActivity() != null && isAdded() && Utilities.isCallingSupported(getActivity(), callIntent)) {
            startActivity(callIntent);
        } else if (getActivity() != null && isAdded()) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_error)).setCancelable(false)
                    .setMessage(getString(R.string.alert_no_dialer_found))
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both closing the dialog and cancelling it call hideLoader.
                            hideLoader();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideLoader();
                }
            }).show();
        }
    }

    // Keeps markerArrayList index-aligned with the vendor list; vendors without coordinates get a null entry
    private void addVendorMarkers(){
        // For example, vendors A (with coordinates), B (without) and C (with) give [markerA, null,
        // markerC], so tapping row 2 highlights markerC. If vendor 0 has coordinates, it gets the
        // camera and the selected icon; otherwise nothing is preselected.
        if (categoryDetails.getVendors()!=null){
            for (int i = 0;i<categoryDetails.getVendors().size();i++){
                CategoryDetails.Vendor vendor    = categoryDetails.getVendors().get(i);
                if (vendor.getLocation()!=null && vendor.getLocation().getCoordinates()!=null){
                    markerArrayList.add(mMap.addMarker(new MarkerOptions().position(new LatLng(vendor.getLocation().getCoordinates()[0], vendor.getLocation().getCoordinates()[1])).snippet(gson.toJson(vendor)).icon(Utilities.vectorToBitmap(R.drawable.ic_marker, getActivity()))));
                    if (i==0){
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(vendor.getLocation().getCoordinates()[0], vendor.getLocation().getCoordinates()[1]), DEFAULT_ZOOM));
                        // Index 0 exists here because the entry for i == 0 was added on the line
                        // just before.
                        markerArrayList.get(0).setIcon(Utilities.vectorToBitmap(R.drawable.ic_marker_selected, getActivity()));
                        previousMarker = markerArrayList.get(0);
                    }
                }else {
                    markerArrayList.add(null);
                }
            }
        }
    }

    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        // Retry repeats the fetch from onCreateView for the same category and restores the title.
        if (categorySelected != null) {
            tvTitle.setText(categorySelected.getDisplayName());
            mSecurityDetailsController.fetchDetails(categorySelected.getCategoryId());
        }
    }
}
