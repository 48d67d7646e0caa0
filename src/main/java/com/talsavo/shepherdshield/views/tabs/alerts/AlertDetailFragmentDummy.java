/*
 * Shows the full details of one alert. The alert arrives as JSON in the fragment arguments, and
 * onCreateView decodes it. fetchAlertDetail then either shows a guest or upgrade panel or asks
 * AlertDetailsController for the details, which come back through setAlertDetails. setAlertDetails
 * fills the views and requests the map, and onMapReady draws the alert area, sets up marker taps
 * and restores the fire, hospital and police layers that TabsActivity keeps. Muting and unmuting
 * go through AlertDetailViewModel, and alertMuted and alertUnMuted report the results back to the
 * screen.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.AlertLocation;
import com.talsavo.shepherdshield.models.MarkerDetails;
import com.talsavo.shepherdshield.models.MuteAlert;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements IAlertDetailsView so the controllers can push results and errors back into the
 * screen. It also implements OnMapReadyCallback so that the map fragment found in setAlertDetails
 * can call onMapReady once the map can be drawn. The host activity is cast to TabsActivity in many
 * places, so this fragment must live inside that activity.
 */
public class AlertDetailFragmentDummy extends BaseFragment implements IAlertDetailsView, OnMapReadyCallback {
    /**
     * Lower-case priority values that setAlertDetails compares after calling toLowerCase, so a
     * value such as "HIGH" or "High" still selects the red icon.
     */
    private static final String HIGH = "high";
    private static final String MEDIUM = "medium";
    private static final String LOW = "low";
    private static final String SAFE = "safe";
    /**
     * Created in onCreateView only after fetchAlertDetail has already run. The mute dialogs use it
     * on user clicks, which come later.
     */
    private AlertDetailViewModel alertDetailViewModel;
    @BindView(R.id.nsv_content)
    NestedScrollView nsvAlertDetails;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_fire)
    CheckBox cbFire;
    @BindView(R.id.cb_hospital)
    CheckBox cbHospital;
    @BindView(R.id.cb_police)
    CheckBox cbPolice;
    @BindView(R.id.iv_alert)
    ImageView ivAlert;

    @BindView(R.id.tv_expires_on)
    TextView tvExpiresOn;
    @BindView(R.id.iv_priority)
    ImageView ivPriority;
    @BindView(R.id.iv_upgrade)
    ImageView ivUpgrade;
    @BindView(R.id.iv_world_wide)
    ImageView ivWorldWide;
    /**
     * Used by fetchAlertDetail to request the details. Its results arrive through the
     * IAlertDetailsView callbacks of this class.
     */
    private AlertDetailsController mAlertDetailsController;
    @BindView(R.id.bottom_sheet_alert_details)
    FrameLayout flDetails;
    @BindView(R.id.rl_upgrade)
    RelativeLayout rlUpgrade;

    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.ll_marker_type)
    LinearLayout llMarkerType;
    @BindView(R.id.tv_alert_type)
    TextView tvAlertType;
    @BindView(R.id.tv_received_on)
    TextView tvReceivedOn;

    @BindView(R.id.pb_alert_image)
    ProgressBar pbAlertImage;
    // our private fields
    private LatLngBounds.Builder builder;
    private PreferenceManager mPreferenceManager;
    /**
     * Null until onMapReady runs. Each checkbox handler checks it, so a toggle before the map is
     * ready changes only the box and neither the map nor the layer state saved in TabsActivity.
     */
    private GoogleMap mMap;
    private Gson gson;
    private Unbinder unbinder;
    /**
     * Starts as the alert decoded from the arguments and is replaced by the fetched record in
     * setAlertDetails. alertMuted and alertUnMuted change its mute status in place, so the next
     * tap on the mute icon opens the matching dialog.
     */
    private Alert alertSelected;
    /**
     * Last tapped marker. The directions action reads its position, and onRequestPermissionsResult
     * reads the contact number back from its JSON snippet.
     */
    private Marker markerSelected;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvToolBarTitle;
    @BindView(R.id.ll_empty)
    FrameLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.muteAlerts)
    ImageView ivMute;
    private Dialog dialog;
    private MapInfoWindowFragment mapInfoWindowFragment;
    /**
     * Set to 1 in setAlertDetails when the alert is world wide. showGlobe shows the globe icon
     * only while this is 1 and no layer box is checked.
     */
    private int worldWideAlert = 0;
    /**
     * Built anew for each mute dialog with the alert id. The radio group listener fills in the
     * duration before the OK button sends it.
     */
    private MuteAlert muteAlert;
    private RadioGroup rgMute;
    private MuteController mMuteController;
    private UnMuteController mUnMuteController;
    @BindView(R.id.tv_login_upgrade)
    TextView tvLoginUpgrade;
    @BindView(R.id.tv_upgrade_text)
    TextView tvUpgradetext;


    /**
     * Stores the JSON under the key "alert", which onCreateView reads back with Gson.
     * onConfigurationChanged uses the same path to rebuild the fragment.
     */
    public static AlertDetailFragmentDummy newInstance(String alertJson) {
        AlertDetailFragmentDummy fragment = new AlertDetailFragmentDummy();
        Bundle bundle = new Bundle();
        bundle.putString("alert", alertJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts_details, container, false);
        // Binds the annotated view fields and the click and checked-change handlers to the
        // inflated view. The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        gson = new Gson();
        mPreferenceManager = PreferenceManager.getInstance(getActivity());
        // Requires the "alert" argument that newInstance sets, because the decoded alert is used
        // straight away on the next lines.
        alertSelected = gson.fromJson(getArguments().getString("alert"), Alert.class);
        Log.e("data!!",alertSelected.getAlertId());
        mAlertDetailsController = new AlertDetailsController(this, getContext());
        mMuteController = new MuteController(this, getContext());
        mUnMuteController = new UnMuteController(this, getContext());

        // initialize our alert details
        if (alertSelected.getAlertTitle() != null) {
            // Shows the title from the argument JSON at once. setAlertDetails sets it again from
            // the fetched record.
            tvToolBarTitle.setText(alertSelected.getAlertTitle());
            Log.e("selected", "is " + getArguments().getString("alert"));
        }

        // The fetch only starts the request. Its result arrives later through setAlertDetails or
        // one of the error callbacks.
        fetchAlertDetail();
        this.alertDetailViewModel = new ViewModelProvider(this).get(AlertDetailViewModel.class);
        // Hands the view model this view and both mute controllers, so that mute and unmute
        // requests made from the dialogs can reach them.
        this.alertDetailViewModel.setContext(this, mMuteController, mUnMuteController);
        return view;
    }


    /**
     * Recreates the fragment so that the layout for the new configuration is loaded.
     *
     * @param newConfig new configuration of the screen
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Serialises the current alert rather than the original arguments, so the new instance
        // starts with any fetched details and the mute status as updated here.
        String alert = gson.toJson(alertSelected);
        Log.e("alert",alert);
        AlertDetailFragmentDummy alertDetailsFragmentDummy = AlertDetailFragmentDummy.newInstance(alert);
        // Replaces this fragment in the same container without touching the back stack. The new
        // instance then runs onCreateView and fetches the details again.
        requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, alertDetailsFragmentDummy).commit();

    }

    /**
     * Chooses one of three states from the stored user type. "guest" shows the sign-in panel.
     * "reg" with an incomplete profile shows the upgrade panel. Any other value, including null or
     * empty, fetches the details; for example, "reg" with a complete profile falls through to the
     * fetch branch.
     */
    private void fetchAlertDetail() {
        if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0 && mPreferenceManager.getUserType().equals("guest")) {
            showGuestView();
        } else if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0 && mPreferenceManager.getUserType().equals("reg") && !mPreferenceManager.getProfileComplete()) {
            showUpgradeView();
        } else {
            // Without a connection only a toast appears and the rest of the screen is left as it
            // is. The retry button calls this method again.
            if (Utilities.checkConnection(getActivity())) {
                mAlertDetailsController.fetchDetails(alertSelected);
            } else {
                Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
            // Hides the upgrade panel in the fetch branch whether or not the request was started.
            rlUpgrade.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the empty-state panel and the mute icon along with showing the panel.
     * alertDetailsError also uses this view for error code 418.
     */
    private void showUpgradeView() {
        rlUpgrade.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        ivMute.setVisibility(View.GONE);
    }

    /**
     * Uses the same panel as showUpgradeView, but with a person icon and texts that depend on the
     * stored sign-up flag: sign in when the app was signed up, sign up otherwise.
     */
    private void showGuestView() {
        rlUpgrade.setVisibility(View.VISIBLE);
        ivMute.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        ivUpgrade.setImageResource(R.drawable.ic_person);
        if (mPreferenceManager.isAppSignedUp()) {
            tvLoginUpgrade.setText(getString(R.string.alert_details_fragment_sign_in));
            tvUpgradetext.setText(getString(R.string.alert_details_fragment_sign_in_to_view_details));
        } else {
            tvLoginUpgrade.setText(getString(R.string.alert_details_fragment_sign_up));
            tvUpgradetext.setText(getString(R.string.alert_details_fragment_sign_to_view_details));
        }
    }

    /**
     * Sets up the toolbar navigation to go back.
     *
     * @param savedInstanceState Current state you are on
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar back arrow goes through onBackPressed and does not use the system back
        // handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void onBackPressed() {

        // Pops the TabsActivity back stack only while the fragment is attached. A late click after
        // the fragment has been removed does nothing.
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.ll_upgrade_to_pro)
    public void upgradeToPro() {

        // For guests this clears the stored user preferences and opens login, passing true when
        // the app is not signed up and false otherwise. For all other users it calls checkMore and
        // then upgradetoPro on TabsActivity.
        if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0 && mPreferenceManager.getUserType().equals("guest")) {
            PreferenceManager.getInstance(getActivity()).clearUserPreferences();

            if (mPreferenceManager.isAppSignedUp()) {
                ((TabsActivity) getActivity()).proceedToLogin(false);
            } else {
                ((TabsActivity) getActivity()).proceedToLogin(true);
            }
        } else {
            ((TabsActivity) getActivity()).checkMore();
            ((TabsActivity) getActivity()).upgradetoPro();
        }
    }

    /**
     * A method to show Police Markers.
     *
     * @param isChecked true if we need to show the markers , else false
     */
    @OnCheckedChanged(R.id.cb_police)
    public void cbPoliceToggled(boolean isChecked) {
        // A toggle before the map is ready is ignored here. onMapReady later applies the saved
        // layer flags from TabsActivity.
        if (mMap != null) {
            ((TabsActivity) getActivity()).setPolice(isChecked);

            // Checking the box only adds markers on top of the map. The markers are not kept in
            // any field, so unchecking clears the whole map and redraws the alert area and every
            // layer that is still checked.
            if (isChecked) {
                ivWorldWide.setVisibility(View.GONE);
                addPoliceMarkers();
            } else {
                mMap.clear();
                addAlertArea();
                if (cbFire.isChecked()) {
                    addFireMarkers();
                }
                if (cbHospital.isChecked()) {
                    addHospitalMarkers();
                }
                // Runs after a redraw so that the globe icon returns once no layer is left.
                showGlobe();
            }
        }
    }

    /**
     * A method to show Hospital Markers.
     *
     * @param isChecked true if we need to show the markers , else false
     */
    @OnCheckedChanged(R.id.cb_hospital)
    public void cbHospitalToggled(boolean isChecked) {
        if (mMap != null) {
            ((TabsActivity) getActivity()).setHospital(isChecked);
            // Checking the box hides the globe and adds hospital markers on top of what is already
            // drawn.
            if (isChecked) {
                ivWorldWide.setVisibility(View.GONE);
                addHospitalMarkers();
            } else {
                // Unchecking clears everything and rebuilds the alert area plus the fire and
                // police layers if their boxes are still checked.
                mMap.clear();
                addAlertArea();
                if (cbFire.isChecked()) {
                    addFireMarkers();
                }
                if (cbPolice.isChecked()) {
                    addPoliceMarkers();
                }
                showGlobe();
            }
        }
    }


    /**
     * a method to show fire markers
     *
     * @param isChecked true if we need to show the markers , else false
     */
    @OnCheckedChanged(R.id.cb_fire)
    public void cbFireToggled(boolean isChecked) {
        if (mMap != null) {

            ((TabsActivity) getActivity()).setFire(isChecked);

            // Checking the box hides the globe and adds fire markers on top of what is already
            // drawn.
            if (isChecked) {
                ivWorldWide.setVisibility(View.GONE);
                addFireMarkers();
            } else {
                // Unchecking clears everything and rebuilds the alert area plus the hospital and
                // police layers if their boxes are still checked.
                mMap.clear();
                addAlertArea();
                if (cbHospital.isChecked()) {
                    addHospitalMarkers();
                }
                if (cbPolice.isChecked()) {
                    addPoliceMarkers();
                }
                showGlobe();
            }
        }
    }

    /**
     * Example: on a world wide alert with only fire checked, unchecking fire reaches this method
     * with all three boxes clear, so the globe shows again.
     */
    private void showGlobe() {
        if (worldWideAlert == 1 && !cbHospital.isChecked() && !cbFire.isChecked() && !cbPolice.isChecked()) {
            ivWorldWide.setVisibility(View.VISIBLE);
        } else {
            ivWorldWide.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.muteAlerts)
    public void muteAlerts() {
        // A mute status of 0 opens the duration picker. Any other status asks the user to confirm
        // an unmute.
        if (alertSelected.getMuteStatus() == 0) {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so it closes only through its OK or Cancel button.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.mutealertlayout);
            Button okButton = dialog.findViewById(R.id.yesButton);
            TextView cancelButton = dialog.findViewById(R.id.cancelButton);
            // A fresh MuteAlert for each dialog means a duration chosen in an earlier dialog is
            // not carried over.
            muteAlert = new MuteAlert(alertSelected.getAlertId());
            rgMute = dialog.findViewById(R.id.muteRadioGroup);
            rgMute.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    // Turns each radio choice into a value and unit pair. A week is sent as 7
                    // days, while month and year each use the value 1 with their own unit.
                    switch (checkedId) {
                        case R.id.oneDay:
                            muteAlert.setMuteDurationValue(1);
                            muteAlert.setMuteDurationUnit("day");
                            break;
                        case R.id.oneWeekMute:
                            muteAlert.setMuteDurationValue(7);
                            muteAlert.setMuteDurationUnit("day");
                            break;
                        case R.id.oneMonthMute:
                            muteAlert.setMuteDurationValue(1);
                            muteAlert.setMuteDurationUnit("month");
                            break;
                        case R.id.oneYearMute:
                            muteAlert.setMuteDurationValue(1);
                            muteAlert.setMuteDurationUnit("year");
                            break;
                    }
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A value of -1 means no radio button is checked, so no duration has been set
                    // yet. The dialog then stays open and a toast asks for a choice.
                    if (rgMute.getCheckedRadioButtonId() != -1) {
                        dialog.dismiss();
                        // The dialog is dismissed before the request goes to the view model.
                        alertDetailViewModel.mute(muteAlert);
                    } else {
                        Toast.makeText(getActivity(), "Select time for mute", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (dialog != null)
                dialog.show();
        } else {
            // Builds the unmute confirmation only while attached, because it needs the activity
            // for the dialog and for the strings.
            if (getActivity() != null && isAdded()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme);
                alertDialogBuilder.setTitle(getString(R.string.alert_title))
                        .setMessage(getString(R.string.alert_unmute_alert))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.alert_okay), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Unmutes by alert id. The negative button only closes the dialog.
                                alertDetailViewModel.unmute(alertSelected.getAlertId());
                            }
                        })
                        .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .show();
            }
        }

    }

    /**
     * Impelments inteface override method to hit on successgully updating the alert details
     * on the ui of the fragment
     *
     * @param alert correspodning alert details
     */
    @Override
    public void setAlertDetails(Alert alert) {
        Log.d("data!!!", alert.getAlertId());
        try {
            // Shows the image spinner. Any exception from this call is ignored, so the rest of the
            // method still runs.
            pbAlertImage.setVisibility(View.VISIBLE);
        }catch (Exception e){}
        ivMute.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        // Only turns the globe on here. The layer toggles and showGlobe turn it off.
        if (alert.getIsWorldWideAlert() == 1) {
            worldWideAlert = 1;
            ivWorldWide.setVisibility(View.VISIBLE);
        }
        gson = new Gson();
        // Replaces the argument copy with the fetched record, so map drawing, sharing and muting
        // all use the full data from now on.
        alertSelected = alert;
        mapInfoWindowFragment = (MapInfoWindowFragment) getChildFragmentManager().findFragmentById(R.id.frag_map2);
        // The map fragment calls onMapReady once the map is available, and onMapReady draws from
        // alertSelected, so the assignment above must come first.
        mapInfoWindowFragment.getMapAsync(this);
        if ((alertSelected.getAlertImages().size()) > 0) {
            // Loads only the first image and bypasses the memory cache. Both listener methods hide
            // the spinner and return false, so Glide still applies the result to the target
            // itself.
            Glide.with(this).load(alertSelected.getAlertImages().get(0))
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            pbAlertImage.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            pbAlertImage.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(ivAlert);
        } else {
            // With no images there is nothing to load, so the spinner is hidden at once.
            pbAlertImage.setVisibility(View.GONE);

        }
        // The icon follows the mute status: 0 shows the unmute drawable, and any other value shows
        // the mute drawable.
        ivMute.setImageResource(alertSelected.getMuteStatus() == 0 ? R.drawable.ic_unmute : R.drawable.ic_mute_notif_24dp);
        tvToolBarTitle.setText(alert.getAlertTitle());
        tvTitle.setText(alert.getAlertTitle());
        tvAlertType.setText(alert.getAlertType());
        tvMessage.setText(alert.getAlertMessage());
        if (alert.getAlertExpiresOn() != null) {
            // Dates use the format string resource with an English locale. A null date shows "-"
            // instead.
            tvExpiresOn.setText(new SimpleDateFormat(getString(R.string.output_date_time_format), Locale.ENGLISH).format(alert.getAlertExpiresOn()));
        } else {
            tvExpiresOn.setText("-");
        }
        if (alert.getAlertCreatedOn() != null) {
            tvReceivedOn.setText(new SimpleDateFormat(getString(R.string.output_date_time_format), Locale.ENGLISH).format(alert.getAlertCreatedOn()));
        } else {
            tvReceivedOn.setText("-");
        }
        // Case-insensitive match against the four constants. Any other value leaves the priority
        // image unchanged.
        switch (alert.getAlertPriority().toLowerCase()) {
            case HIGH:
                ivPriority.setImageResource(R.drawable.ic_priority_red_triangle);
                break;
            case MEDIUM:
                ivPriority.setImageResource(R.drawable.ic_priority_orange_triangle);
                break;
            case LOW:
                ivPriority.setImageResource(R.drawable.ic_priority_yellow_triangle);
                break;
            case SAFE:
                ivPriority.setImageResource(R.drawable.ic_priority_green_triangle);
                break;
        }
        Log.d("data!!!","enter");

    }

    @Override
    public void alertMuted(Date alertExpiryDate) {
        // Marks the local copy as muted so the next tap on the icon offers unmute instead of the
        // duration picker.
        alertSelected.setMuteStatus(1);
        ivMute.setImageResource(R.drawable.ic_mute_notif_24dp);
        if (getActivity() != null && isAdded()) {
            // Hides the loader before the dialog opens. The dialog's OK and cancel handlers hide
            // it again.
            hideLoader();

            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setMessage(getString(R.string.alert_alert_muted))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            hideLoader();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            hideLoader();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void alertUnMuted() {
        // Marks the local copy as not muted so the next tap on the icon opens the duration picker
        // again.
        alertSelected.setMuteStatus(0);
        ivMute.setImageResource(R.drawable.ic_unmute);
        if (getActivity() != null && isAdded()) {
            hideLoader();
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setMessage(getString(R.string.alert_alert_unmuted))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            hideLoader();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            hideLoader();
                        }
                    }).show();
        }
    }


    /**
     * Implements interface method to intimate any error hit .
     *
     * @param error the error returned while fetching the details
     */
    @Override
    public void alertDetailsError(com.talsavo.shepherdshield.models.Error error) {
        // Hides the loader first, even when the fragment is no longer attached.
        hideLoader();
        if (getActivity() != null && isAdded()) {
            // Code 418 switches to the upgrade panel and stores the user type as "reg". On the
            // next fetchAlertDetail call, the upgrade panel shows again while the profile is still
            // incomplete.
            if(error.getCode()==418){
                showUpgradeView();
                mPreferenceManager.setUserType("reg");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme);

                // set title
                alertDialogBuilder.setTitle(getString(R.string.alert_error)).setMessage(error.getMessage())
                        .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                hideLoader();
                            }
                        });
                alertDialogBuilder.show();
            }else{
                // For other codes, an error dialog opens and the empty-state panel shows the same
                // message.
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_error))
                        .setMessage(error.getMessage())
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                hideLoader();
                            }
                        })
                        .show();

                if (tvEmpty != null) {
                    tvEmpty.setText(error.getMessage());
                }
                if (llEmpty != null) {
                    llEmpty.setVisibility(View.VISIBLE);
                }

            }

        }
        // The mute icon is hidden for every error, attached or not, because there are no fetched
        // details to mute.
        if (ivMute != null) {
            ivMute.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void showLoader(String message) {
        super.showLoader(message);
        // INVISIBLE hides the empty-state panel but keeps its layout space while the loader shows.
        llEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void alertUnpublished(com.talsavo.shepherdshield.models.Error error) {
        hideLoader();
        if (getActivity() != null && isAdded()) {
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_error))
                    .setMessage(error.getMessage())
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            hideLoader();
                            ((TabsActivity) getActivity()).alertListing();
                        }
                    })
                    .show();

            if (tvEmpty != null) {
                tvEmpty.setText(error.getMessage());
            }
            if (llEmpty != null) {
                llEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A method to disable the animation.
     *
     * @param transit
     * @param enter
     * @param nextAnim
     * @return Animation : an animation which needs to be disabled.
     */
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Util class which disables each animation according to the activity
        if (Utilities.sDisableFragmentAnimations) {
            // An empty Animation with a duration of 0 replaces the transition, so the fragment
            // appears or leaves at once while the Utilities flag is set.
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Implements a callback function when the map is ready to be accessed.
     *
     * @param googleMap : instance of map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.d("map!!", googleMap.toString());
        mMap = googleMap;
        // Clears the map so that nothing drawn earlier stays when onMapReady runs again after
        // another details call.
        mMap.clear();

        // The location layer is turned on only when fine or coarse location permission is held,
        // because setMyLocationEnabled needs one of them.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            View mapView = mapInfoWindowFragment.getView();
            if (mapView != null) {
                // the my-location button (id 2) is a sibling of the view with id 1;
                // place it on bottom right (as Google Maps app)
                View locationButton = ((View) mapView.findViewById(1).getParent()).findViewById(2);
                // Moves the button from the top to the bottom of its RelativeLayout parent. The
                // margins are in pixels: 60 on the right and 80 at the bottom.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, 60, 80);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
            }
            mMap.setMyLocationEnabled(true);
        }
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // The alert area is drawn first because it creates the bounds builder that the marker
        // methods add their points to.
        addAlertArea();
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if(mMap!=null){
                    // Moves the tapped point up on screen by 40 dp and centres the camera there,
                    // so the marker ends up below the centre. Example: a marker at screen y 900
                    // with 40 dp equal to 120 px centres the camera on y 780.
                    Point mapPoint = mMap.getProjection().toScreenLocation(marker.getPosition());
                    mapPoint.set(mapPoint.x, mapPoint.y - Utilities.convertDpToPixel(40, getActivity()));
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(mMap.getProjection().fromScreenLocation(mapPoint)));
                    markerSelected = marker;
                    gson = new Gson();
                    // Only service markers carry a MarkerDetails JSON snippet. The focus-point
                    // marker from addAlertArea has none, so Gson returns null and no info window
                    // opens.
                    final MarkerDetails markerDetails = gson.fromJson(marker.getSnippet(), MarkerDetails.class);
                    if (markerDetails != null) {
                        final FragmentInfoWindowAlert fragmentInfoWindowAlert = new FragmentInfoWindowAlert(markerDetails);
                        fragmentInfoWindowAlert.setOnClickListeners(new IwAlertClickListener() {
                            @Override
                            public void onClickPhone() {
                                onCall(markerDetails.getMarkerContactNumber());
                            }

                            @Override
                            public void onClickDirection() {
                                // Builds a navigation URI from the tapped marker's latitude and
                                // longitude and sends it to the Google Maps app package.
                                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + markerSelected.getPosition().latitude + "," + markerSelected.getPosition().longitude);
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);
                            }
                        });
                        final InfoWindow.MarkerSpecification markerSpec =
                                new InfoWindow.MarkerSpecification(100, 70);
                        InfoWindow infoWindow = new InfoWindow(markerSelected, markerSpec, fragmentInfoWindowAlert);
                        // Toggle shows the info window for this marker, or hides it if it is
                        // already open.
                        mapInfoWindowFragment.infoWindowManager().toggle(infoWindow);
                    }
                }

                // Returning true consumes the tap, so the map's default info window and camera
                // move do not run on top of the custom ones.
                return true;
            }
        });
        // setChecked fires the checked-change listener only when the state actually changes, and
        // that draws the layer. A saved layer whose box was already checked is drawn by an explicit
        // toggle call instead, so every saved layer is drawn once.
        boolean fire = cbFire.isChecked(), hospital = cbHospital.isChecked(), police = cbPolice.isChecked();
        cbFire.setChecked(((TabsActivity) getActivity()).isFire());
        cbHospital.setChecked(((TabsActivity) getActivity()).isHospital());
        cbPolice.setChecked(((TabsActivity) getActivity()).isPolice());
        if (fire && cbFire.isChecked())
            cbFireToggled(true);
        if (hospital && cbHospital.isChecked())
            cbHospitalToggled(true);
        if (police && cbPolice.isChecked())
            cbPoliceToggled(true);

    }


    @OnClick(R.id.fab_resize)
    public void fabResize() {

        // Opens the full-screen map with the current alert as JSON and adds it to the back stack
        // so back returns here. It does nothing when the alert has no locations.
        if (alertSelected.getAlertLocations() != null) {
            String alert = new Gson().toJson(alertSelected);
            AlertMapFragment alertMapFragment = AlertMapFragment.newInstance(alert);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, alertMapFragment).addToBackStack(null).commit();

        }
    }

    @OnClick(R.id.fab_share)
    public void fabShare() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);

        // The share text is the stored share link followed directly by the alert id, with no
        // separator added.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mPreferenceManager.getShareLink() + alertSelected.getAlertId());
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request code 123 is handled as the call permission result. When it is granted, the
        // contact number is read again from the last tapped marker's snippet and dialled.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (markerSelected != null) {
                    MarkerDetails markerDetails = gson.fromJson(markerSelected.getSnippet(), MarkerDetails.class);
                    onCall(markerDetails.getMarkerContactNumber());
                }
            } else {
                Log.d("TAG_START", "Call Permission Not Granted");
            }
        }
    }

    /**
     * A method when clicked on call button from the info window.
     *
     * @param phoneNumber
     */
    private void onCall(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * a method to add police markers on the  map.
     */
    private void addPoliceMarkers() {
        // Each marker keeps its MarkerDetails as JSON in its snippet, which is read back on tap.
        // Coordinate index 0 is used as latitude and index 1 as longitude.
        if (alertSelected.getPoliceDepartments() != null) {
            int length = alertSelected.getPoliceDepartments().size();
            for (int i = 0; i < length; i++) {
                MarkerDetails markerDetails = alertSelected.getPoliceDepartments().get(i);
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]))
                        .snippet(gson.toJson(markerDetails))

                        .icon(Utilities.vectorToBitmap(R.drawable.ic_marker_police, getActivity())));
                // Adds the point to the shared builder that already holds the alert area, so the
                // camera fits the area and the markers together.
                builder.include(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]));
            }
            LatLngBounds bounds = null;
            // Bounds are built only after at least one marker was added. The camera then fits them
            // into a box as wide as the screen and 250 px tall, with 30 px of padding.
            if (length > 0) {
                bounds = builder.build();
            }
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            if (bounds != null) {
                int width = size.x;
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, 250, 30));
            }
        }
    }

    /**
     * A method to add hospital markers on the  map.
     */
    private void addHospitalMarkers() {
        // Same steps as addPoliceMarkers with hospital data and icon: snippet JSON, shared
        // builder, and a camera fit only when the list is not empty.
        if (alertSelected.getHospitals() != null) {
            int length = alertSelected.getHospitals().size();
            for (int i = 0; i < length; i++) {
                MarkerDetails markerDetails = alertSelected.getHospitals().get(i);
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]))
                        .snippet(gson.toJson(markerDetails))
                        .icon(Utilities.vectorToBitmap(R.drawable.ic_marker_hospital, getActivity())));
                builder.include(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]));
            }
            LatLngBounds bounds = null;
            if (length > 0) {
                bounds = builder.build();
            }
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            if (bounds != null) {
                int width = size.x;
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, 250, 30));
            }
        }
    }

    /**
     * A method to add fire markers on the  map.
     */
    private void addFireMarkers() {
        // Same steps as addPoliceMarkers with fire data and icon: snippet JSON, shared builder,
        // and a camera fit only when the list is not empty.
        if (alertSelected.getFireDepartments() != null) {
            int length = alertSelected.getFireDepartments().size();
            for (int i = 0; i < length; i++) {
                MarkerDetails markerDetails = alertSelected.getFireDepartments().get(i);
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]))
                        .snippet(gson.toJson(markerDetails))

                        .icon(Utilities.vectorToBitmap(R.drawable.ic_marker_fire, getActivity())));
                builder.include(new LatLng(markerDetails.getMarkerLocation().getCoordinates()[0], markerDetails.getMarkerLocation().getCoordinates()[1]));
            }
            LatLngBounds bounds = null;
            if (length > 0) {
                bounds = builder.build();
            }
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            if (bounds != null) {
                int width = size.x;
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, 250, 30));
            }
        }
    }


    /**
     * A method to draw alert area on the map.
     */
    private void addAlertArea() {
        // A new builder on every call drops the bounds of anything removed by a map clear. Marker
        // methods called afterwards add to this builder.
        builder = new LatLngBounds.Builder();
        // The location count decides below whether bounds are built from the locations or from the
        // focus point alone.
        int length = alertSelected.getAlertLocations().size();
        Log.d("data!!", "" + length);

        for (int i = 0; i < alertSelected.getAlertLocations().size(); i++) {
            Log.d("data!!", "ploygon1");
            final AlertLocation alertLocation = alertSelected.getAlertLocations().get(i);
            Log.d("data!!", "ploygon11");
            Log.d("data!!", "ploygon112" + alertSelected.getIsSpecialAlertType());
            Log.d("data!!", "" + alertLocation.getData().getCoordinates());
            Log.d("data!!", alertLocation.getData().getType());
            // Special alerts show an image overlay, over a square around a point or over the box
            // around a polygon. Other alerts get a red polygon or circle. Any other geometry type
            // draws nothing.
            if (alertSelected.getIsSpecialAlertType() == 1 && alertLocation.getData().getType().equals("Point")) {
                Log.d("data!!", "ploygon");
                LatLng center = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                // The corners lie radius times √2 from the centre at bearings 225° and 45°, so the
                // half side of the square equals the radius. Example: a radius of 100 m puts the
                // corners about 141 m away and gives a 200 m square.
                LatLng cornerSW = SphericalUtil.computeOffset(center, alertLocation.getRadius() * Math.sqrt(2.0), 225);
                LatLng cornerNE = SphericalUtil.computeOffset(center, alertLocation.getRadius() * Math.sqrt(2.0), 45);
                LatLngBounds bounds = new LatLngBounds(cornerSW, cornerNE);
                GroundOverlayOptions groundOverlay = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromResource(R.drawable.ic_active_shooting))
                        .transparency(0.5f)
                        .positionFromBounds(bounds);

                mMap.addGroundOverlay(groundOverlay);
                builder.include(cornerSW);
                builder.include(cornerNE);


            } else if (alertSelected.getIsSpecialAlertType() == 1 && alertLocation.getData().getType().equals("Polygon")) {
                Log.d("data!!", "ploygon3");

                // Uses only the first ring of coordinates, and needs more than one point before it
                // builds an overlay box.
                if (alertLocation.getData().getCoordinatesList().get(0).size() > 1) {

                    LatLngBounds.Builder builderPoly = new LatLngBounds.Builder();

                    for (int j = 0; j < alertLocation.getData().getCoordinatesList().get(0).size(); j++) {
                        LatLng latLng = new LatLng(alertLocation.getData().getCoordinatesList().get(0).get(j)[0], alertLocation.getData().getCoordinatesList().get(0).get(j)[1]);
                        builderPoly.include(latLng);
                        // Each point also goes into the outer builder so the camera fits this
                        // area.
                        builder.include(latLng);
                    }

                    GroundOverlayOptions groundOverlay = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromResource(R.drawable.ic_active_shooting))
                            .transparency(0.5f)
                            .positionFromBounds(builderPoly.build());

                    mMap.addGroundOverlay(groundOverlay);
                }


            } else if (alertLocation.getData().getType().equals("Polygon")) {
                Log.d("data!!", "ploygon4");
                PolygonOptions options = new PolygonOptions();
                // Only the first ring is drawn, and its points also go into the camera bounds.
                for (int j = 0; j < alertLocation.getData().getCoordinatesList().get(0).size(); j++) {
                    builder.include(new LatLng(alertLocation.getData().getCoordinatesList().get(0).get(j)[0], alertLocation.getData().getCoordinatesList().get(0).get(j)[1]));
                    options.add(new LatLng(alertLocation.getData().getCoordinatesList().get(0).get(j)[0], alertLocation.getData().getCoordinatesList().get(0).get(j)[1]));

                }
                mMap.addPolygon(options
                        .strokeColor(ContextCompat.getColor(getActivity(), R.color.alert_red))
                        .strokeWidth(1)
                        .fillColor(ContextCompat.getColor(getActivity(), R.color.alert_red_trans)));
            } else if (alertLocation.getData().getType().equals("Point")) {
                Log.d("data!!", "point2");
                LatLng location = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                LatLng center = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                // The circle's camera bounds use the same square of radius times √2 at 225° and
                // 45°, so the whole circle fits on screen.
                LatLng cornerSW = SphericalUtil.computeOffset(center, alertLocation.getRadius() * Math.sqrt(2.0), 225);
                LatLng cornerNE = SphericalUtil.computeOffset(center, alertLocation.getRadius() * Math.sqrt(2.0), 45);
                builder.include(cornerSW);
                builder.include(cornerNE);
                mMap.addCircle(new CircleOptions()
                        .center(location)
                        .radius(alertLocation.getRadius())
                        .strokeColor(ContextCompat.getColor(getActivity(), R.color.alert_red))
                        .strokeWidth(1)
                        .fillColor(ContextCompat.getColor(getActivity(), R.color.alert_red_trans)));
            }

        }
        if (alertSelected != null && alertSelected.getFocusPoint() != null && alertSelected.getFocusPoint().getCoordinates() != null) {
            Log.d("data!!", "ploygon2");
            // The focus marker has no snippet, so tapping it opens no info window.
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(alertSelected.getFocusPoint().getCoordinates()[0], alertSelected.getFocusPoint().getCoordinates()[1]))
                    .icon(Utilities.vectorToBitmap(R.drawable.ic_marker, getActivity())));
            builder.include(new LatLng(alertSelected.getFocusPoint().getCoordinates()[0], alertSelected.getFocusPoint().getCoordinates()[1]));

        }

        // LatLngBounds.Builder.build throws when no point was included. Build only when there were
        // locations, or when the focus point alone added a point; when neither a location nor the
        // focus point added one, the camera stays where it is.
        LatLngBounds bounds = null;
        if (length > 0) {

            try {
                bounds = builder.build();
            } catch (IllegalStateException e) {
                bounds = null;
            }
            Log.d("data!!", "ploygon20");
        } else {
            if (alertSelected != null && alertSelected.getFocusPoint() != null && alertSelected.getFocusPoint().getCoordinates() != null) {
                bounds = builder.build();
                Log.d("data!!", "ploygon20");
            }
        }

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        if (bounds != null) {
            int width = size.x;
            // Same camera fit as the marker methods: screen width by 250 px, with 30 px of
            // padding.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, 250, 30));
            Log.d("data!!", "ploygon21");
        }

    }

    @Override
    public void onFragmentResumed() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. The bound views must not be used after this, and
        // onCreateView binds them again.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_retry)
    public void onViewClicked() {
        // Runs the same user-type decision as the first load, so a guest or incomplete profile
        // still gets its panel.
        fetchAlertDetail();
    }
}
