/*
 * Shows the user's saved locations in a list and lets them add, edit or delete entries. Each
 * action goes through LocationViewModel to a controller that calls the server. The controllers
 * call back into this fragment through setLocationArray, locationAdded, locationUpdated,
 * locationRemoved or onError, and each success path fetches the whole list again. Adding and
 * editing both open the Places autocomplete screen. onActivityResult passes the chosen place to
 * showPlaceNameDialog, which sends either an update or an add. The locations list is shared with
 * the adapter, so it is changed in place and then the adapter is notified.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Location;
import com.talsavo.shepherdshield.models.LocationItem;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the view for the location controllers and as the click listener for the adapter's row,
 * edit and delete buttons.
 */
public class LocationFragment extends BaseFragment implements ILocationView, LocationAdapter.OnItemClickListener {
    @BindView(R.id.rv_security_or_loc)
    RecyclerView rvLocations;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.addNewLocation)
    ImageView addNewLocationButton;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    private AlertDialog alertDialog;
    private Unbinder unbinder;
    private RemoveLocationController mRemoveLocationController;
    private UpdateLocationController mUpdateLocationController;
    private AddLocationController mAddLocationController;
    private LocationController mLocationController;
    /**
     * The adapter gets this same list instance in onCreateView, so it must be changed with clear
     * and addAll, never replaced; a new list would leave the adapter showing old rows.
     */
    private ArrayList<LocationItem> locations;
    private LocationAdapter locationAdapter;
    private LocationViewModel locationViewModel;

    public boolean clearBackStack = false;
    private PreferenceManager mPreferenceManager;

    /**
     * Request code that onActivityResult checks before reading a Place from the result intent.
     */
    static int PLACE_PICKER_REQUEST = 101;
    /**
     * True only while the picker was opened from a row's edit button. The Save button in
     * showPlaceNameDialog reads it to choose between update and add.
     */
    private boolean isEdit;
    /**
     * Row being edited; set in onItemEditClick and changed by the Save button in
     * showPlaceNameDialog.
     */
    private LocationItem locationEdit;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public LocationFragment() {
    }

    /**
     * The arguments bundle is empty; no options are passed through it.
     */
    public static LocationFragment newInstance() {
        LocationFragment locationFragment = new LocationFragment();
        Bundle args = new Bundle();
        locationFragment.setArguments(args);
        return locationFragment;
    }
    /**
     * clearBackStack is kept only in the field, not in the arguments bundle.
     */
    public static LocationFragment newInstance( boolean clearBackStack) {
        LocationFragment locationFragment = new LocationFragment(clearBackStack);
        Bundle args = new Bundle();
        locationFragment.setArguments(args);
        return locationFragment;
    }

    public LocationFragment(boolean clearBackStack) {
        this.clearBackStack = clearBackStack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their click listeners. Server callbacks that arrive later
        // must check getView() or a bound field before touching views, as setLocationArray and
        // onError do.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loc, container, false);
        // Binding must come first, because the lines below use rvLocations.
        unbinder = ButterKnife.bind(this, view);
        locations = new ArrayList<>();
        // Places must be initialized before any autocomplete intent is built in locationAdd or
        // onItemEditClick.
        Places.initialize(getActivity(), getString(R.string.google_maps_key));

        mPreferenceManager = PreferenceManager.getInstance(getActivity());

        //Init controllers
        mUpdateLocationController = new UpdateLocationController(this, getContext());
        mAddLocationController = new AddLocationController(this, getContext());
        mLocationController = new LocationController(this, getContext());

        // The view model is scoped to this fragment, and setContext runs on every view creation so
        // it always holds the controllers made for the current view.
        locationViewModel = new ViewModelProvider(this).get(LocationViewModel.class);
        locationViewModel.setContext(this, mAddLocationController, mLocationController, mUpdateLocationController);
        locationAdapter = new LocationAdapter(getActivity(), locations);
        locationAdapter.setOnItemClickListener(LocationFragment.this);
        rvLocations.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationAdapter.setOnItemClickListener(this);
        rvLocations.setAdapter(locationAdapter);
        // The request returns later through setLocationArray or onError; until then the list is
        // empty and onResume shows the empty panel.
        locationViewModel.fetchSavedLocations();
        Log.d("array","createview");

        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar's navigation icon acts as a back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void onBackPressed() {
        // The cast assumes the host activity is a TabsActivity; the guard skips the call once the
        // fragment is detached.
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @OnClick(R.id.addNewLocation)
    public void locationAdd() {
            if (mPreferenceManager.getUserType().equals("reg") || mPreferenceManager.getUserType().equals("trial")) {
                if (locations.size() < 5) {
                    try {
                        isEdit = false;
                        List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS,
                                Place.Field.LAT_LNG, Place.Field.NAME);
                        Intent placeApi = new Autocomplete
                                .IntentBuilder(AutocompleteActivityMode.OVERLAY,
                                placeFields).build(getActivity());
                        startActivityForResult(placeApi, PLACE_PICKER_REQUEST);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.add_location_text_location_maximum_error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else if (mPreferenceManager.getUserType().equals("pro")) {
                if (locations.size() < 8) {
                    try {
                        // In this branch the loader is shown before the picker opens, and
                        // onActivityResult hides it again.
                        showLoader("");
                        isEdit = false;
                        List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS,
                                Place.Field.LAT_LNG, Place.Field.NAME);
                        Intent placeApi = new Autocomplete
                                .IntentBuilder(AutocompleteActivityMode.OVERLAY,
                                placeFields).build(getActivity());
                        startActivityForResult(placeApi, PLACE_PICKER_REQUEST);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.add_location_text_location_maximum_errorpro), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same empty-state rule as setLocationArray. The retry button stays hidden,
        // because an empty list is not an error here.
        if (locations.size() == 0) {
            Log.d("array size","0");
            tvEmpty.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null)
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            btnRetry.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLocationArray(ArrayList<LocationItem> locations) {
        // Results can arrive after onDestroyView, when the bound views are gone.
        if (getView() == null) return;
        // Closes the place-name dialog if the list is reloaded while it is still open.
        if(alertDialog != null && alertDialog.isShowing())
        alertDialog.dismiss();
        this.locations.clear();
        this.locations.addAll(locations);
        locationAdapter.notifyDataSetChanged();
        if (this.locations.size() == 0) {
            Log.d("array size","0");
            tvEmpty.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.VISIBLE);
            if (tvEmpty != null)
                tvEmpty.setText(getString(R.string.alert_no_data_available));
            // The retry button appears only through onError; a successful empty reply hides it.
            btnRetry.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoader(String loaderText) {
        super.showLoader(loaderText);
        // INVISIBLE hides the empty panel while still keeping its space in the layout.
        llEmpty.setVisibility(View.INVISIBLE);
    }


    @Override
    public void locationAdded() {
        if (getView() == null) return;
        hideLoader();
        // The new entry is not added locally; it appears only after the list is fetched again.
        locationViewModel.fetchSavedLocations();
    }

    @Override
    public void locationRemoved(int position) {
        if (getView() == null) return;
        // The position is not used. The whole list is cleared at once, so the deleted row
        // disappears before the fetch refills the list. The empty panel is not updated until
        // setLocationArray runs.
        locations.clear();
        locationAdapter.notifyDataSetChanged();

        Toast.makeText(getActivity(), getString(R.string.alert_location_deleted), Toast.LENGTH_SHORT).show();
        //Fetch locations again;
        locationViewModel.fetchSavedLocations();
    }

    //Retry
    @OnClick(R.id.btn_retry)
    public void retry(){
        locationViewModel.fetchSavedLocations();
    }
    @Override
    public void locationUpdated() {
        if (getActivity() != null && isAdded()) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_success))
                    .setMessage(getString(R.string.alert_location_updated))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            hideLoader();
                            locationViewModel.fetchSavedLocations();
                        }
                    })
                    .show();
            hideLoader();
        }
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        // A null llEmpty means the views are already unbound, so nothing is shown.
        if (getActivity() != null && isAdded() && llEmpty != null) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_error))
                    .setMessage(error.getMessage())
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            hideLoader();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hideLoader();
                }
            })
                    .show();
            hideLoader();

            // With no rows to fall back on, the empty panel shows the error text and a retry
            // button. When rows exist, only the dialog appears.
            if (locations.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
                if (tvEmpty != null)
                    tvEmpty.setText(error.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(View v, int pos) {
    }

    @Override
    public void onItemEditClick(View v, int position) {
        // Marks edit mode and remembers the row before opening the picker. The row is changed only
        // if the user saves in showPlaceNameDialog. Any exception while building or starting the
        // intent hides the loader again.
        try {
            showLoader("");
            // locationEdit is the same object held in the list. Its setters in
            // showPlaceNameDialog change the displayed row before the server answers.
            isEdit = true;
            locationEdit = locations.get(position);
            locations.get(position).getLocation().getCoordinates();
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ADDRESS,
                    Place.Field.LAT_LNG, Place.Field.NAME);
            Intent placeApi = new Autocomplete
                    .IntentBuilder(AutocompleteActivityMode.OVERLAY,
                    placeFields)
                    .build(getActivity());
            startActivityForResult(placeApi, PLACE_PICKER_REQUEST);
        } catch (Exception e) {
            hideLoader();
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onItemDeleteClick(View v, final int position) {
        if (getActivity() != null && isAdded()) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_title))
                    .setMessage(getString(R.string.alert_delete_location))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (position < locations.size()) {
                                mRemoveLocationController = new RemoveLocationController(LocationFragment.this, getContext(), position);
                                locationViewModel.removeLocation(mRemoveLocationController, locations.get(position));
                            }
                        }
                    }).setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            })
                    .show();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the shared flag is set, an empty animation lasting 0 ms replaces the normal
        // fragment transition, so the fragment appears at once.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs before the request check, so a loader from onItemEditClick or the pro add path is
        // also hidden when the picker is cancelled.
        hideLoader();
        if (requestCode == PLACE_PICKER_REQUEST) {
            // A cancelled picker shows nothing. isEdit and locationEdit keep their values until
            // the next add or edit sets them again.
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                place.getLatLng();
                // There are three cases. An empty address shows an error, a non-empty address
                // opens the naming dialog, and a null address shows the same error.
                if (place.getAddress()!=null && place.getAddress().toString().length()==0){
                        if (getActivity() != null && isAdded()) {
                            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_error))
                                    .setMessage(R.string.alert_unable_to_fetch_address)
                                    .setCancelable(false)
                                    .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    }

                else if (place.getAddress() != null) {
                    showPlaceNameDialog(place);
                } else {
                    if (getActivity() != null && isAdded()) {
                        new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_error))
                                .setMessage(R.string.alert_unable_to_fetch_address)
                                .setCancelable(false)
                                .setNegativeButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                }

            }
        }
    }

    /**
     * Shows the place's address as read-only text and puts its name in an editable field. The
     * dialog is kept in alertDialog so that setLocationArray can dismiss it. The else branch is
     * reached only if a null address gets past onActivityResult.
     */
    public void showPlaceNameDialog(Place place) {
        if (place.getAddress() != null) {
            String addressName = place.getName().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_places_add, null);
            builder.setView(view);
            TextView tvAddressName = view.findViewById(R.id.tv_address_name);
            final EditText etName = view.findViewById(R.id.et_name);
            etName.setText(addressName);
            tvAddressName.setText(place.getAddress().toString());
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            Button btnSave = view.findViewById(R.id.btn_save);
            // The button label follows isEdit, matching the action taken when Save is pressed.
            if (isEdit)
                btnSave.setText(R.string.add_location_text_update);
            else
                btnSave.setText(R.string.add_location_text_save);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode, the setters change the item that is already in the list, and
                    // the whole item is then sent. In add mode, only the place and the typed name
                    // go to the view model.
                    alertDialog.dismiss();
                    if (isEdit) {
                        locationEdit.setAddressLine1(place.getAddress().toString());
                        locationEdit.setMappedName(etName.getText().toString());
                        locationEdit.setLocation(new Location("Point", place.getLatLng().latitude, place.getLatLng().longitude));
                        locationViewModel.updateLocation(locationEdit);
                    } else {
                        locationViewModel.addLocation(place, etName.getText().toString());
                    }

                }
            });
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            // The window feature must be requested before show, which is why it comes after create
            // but before the dialog is displayed.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        } else {
            if (getActivity() != null && isAdded()) {
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme).setTitle(getString(R.string.alert_error))
                        .setMessage(getString(R.string.alert_unable_to_fetch_address))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        }
    }

}
