/*
 * Shows the details of one alert that arrives as a JSON string argument, and draws its area and
 * nearby police, hospital and fire markers on an embedded Google map. onCreateView parses the
 * argument and calls fetchAlertDetail, which uses the stored user type to show a sign-in or
 * upgrade panel or to ask AlertDetailsController for full details. The IAlertDetailsView callback
 * setAlertDetails fills the views and requests the map asynchronously. onMapReady then draws the
 * alert area and restores the layer checkboxes saved in TabsActivity. The field builder is shared
 * by addAlertArea, which must run first because it creates it, and the marker methods, which
 * extend it; muting goes through MuteController and UnMuteController, which report back through
 * alertMuted and alertUnMuted.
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
import android.widget.TableRow;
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
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.talsavo.shepherdshield.views.customviews.MapWrapperLayout;
import com.talsavo.shepherdshield.views.customviews.OnInfoWindowElemTouchListener;
import com.talsavo.shepherdshield.views.customviews.WorkaroundMapFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlertDetailsFragment extends BaseFragment implements IAlertDetailsView, OnMapReadyCallback {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.bottom_sheet_alert_details)
    FrameLayout flDetails;
    @BindView(R.id.tv_alert_type)
    TextView tvAlertType;
    @BindView(R.id.tv_received_on)
    TextView tvReceivedOn;
    @BindView(R.id.tv_expires_on)
    TextView tvExpiresOn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvToolBarTitle;
    @BindView(R.id.pb_alert_image)
    ProgressBar pbAlertImage;
    @BindView(R.id.iv_alert)
    ImageView ivAlert;
    @BindView(R.id.iv_world_wide)
    ImageView ivWorldWide;
    @BindView(R.id.ll_marker_type)
    LinearLayout llMarkerType;
    @BindView(R.id.iv_priority)
    ImageView ivPriority;
    @BindView(R.id.nsv_content)
    NestedScrollView nsvAlertDetails;
    @BindView(R.id.map_relative_layout)
    MapWrapperLayout mapWrapperLayout;

    /**
     * The alert being shown: first parsed from the "alert" argument, then replaced by the fuller
     * object passed to setAlertDetails, so later map and mute code reads the fetched data.
     */
    private Alert alertSelected;

    @BindView(R.id.tv_login_upgrade)
    TextView tvLoginUpgrade;
    @BindView(R.id.rl_upgrade)
    RelativeLayout rlUpgrade;

    @BindView(R.id.tv_upgrade_text)
    TextView tvUpgradetext;
    @BindView(R.id.iv_upgrade)
    ImageView ivUpgrade;

    @BindView(R.id.ll_empty)
    FrameLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.cb_police)
    CheckBox cbPolice;
    @BindView(R.id.cb_hospital)
    CheckBox cbHospital;
    @BindView(R.id.cb_fire)
    CheckBox cbFire;
    /**
     * Null until onMapReady runs, so the checkbox handlers do nothing before the map exists.
     */
    private GoogleMap mMap;

    /**
     * The marker last tapped; the call and navigate buttons of the info window and the permission
     * result read its position and JSON snippet.
     */
    private Marker markerSelected;

    /**
     * Priority names compared after lower-casing the alert's priority, so "High" and "HIGH" both
     * match HIGH.
     */
    private static final String LOW = "low";
    private static final String SAFE = "safe";
    private static final String HIGH = "high";
    private static final String MEDIUM = "medium";


    private Gson gson;
    private PreferenceManager mPreferenceManager;
    private AlertDetailsController mAlertDetailsController;

    private Unbinder unbinder;
    /**
     * Accumulates every point drawn on the map so the camera can fit them; addAlertArea replaces
     * it with a fresh builder each time the map is redrawn.
     */
    private LatLngBounds.Builder builder;
    /**
     * Assigned in setAlertDetails; onMapReady reads its view to find the location button, so the
     * map must not be used before that call.
     */
    private WorkaroundMapFragment mapFragment;

    /**
     * Builds the fragment with the alert JSON stored under the key "alert", which onCreateView
     * reads back; the arguments survive the fragment being recreated.
     */
    public static AlertDetailsFragment newInstance(String alert) {

        AlertDetailsFragment fragment = new AlertDetailsFragment();
        Bundle args = new Bundle();
        args.putString("alert", alert);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.muteAlerts)
    ImageView ivMute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts_details, container, false);
        // Binding must happen before any bound view is touched below; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);

        gson = new Gson();
        mPreferenceManager = PreferenceManager.getInstance(getActivity());
        // Parses the alert passed to newInstance; at this point it may hold only summary fields
        // such as the title, shown at once while details load.
        alertSelected =

                gson.fromJson(getArguments().getString("alert"), Alert.class);

        mAlertDetailsController =

                new AlertDetailsController(this, getContext());

        // Both controllers are created here, before fetchAlertDetail, so they exist when the mute
        // dialog is first opened.
        mMuteController = new MuteController(this, getContext());
        mUnMuteController = new UnMuteController(this, getContext());

        if (alertSelected.getAlertTitle() != null) {
            tvToolBarTitle.setText(alertSelected.getAlertTitle());
            Log.d("selected", "is " + getArguments().getString("alert"));
        }

        // Decides between the guest panel, the upgrade panel and a network fetch, and runs again
        // from the try-again button.
        fetchAlertDetail();
        return view;
    }

    /**
     * Chooses what to show from the stored user type: "guest" gets the sign-in or sign-up panel,
     * "reg" gets the upgrade panel, and any other value, including null or empty, fetches the
     * details when a connection is present.
     */
    private void fetchAlertDetail() {
        if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0 && mPreferenceManager.getUserType().equals("guest")) {
            showGuestView();
        } else if (mPreferenceManager.getUserType() != null && mPreferenceManager.getUserType().length() > 0 && mPreferenceManager.getUserType().equals("reg")) {
            showUpgradeView();
        } else {
            // Without a connection only a toast is shown; the fetch is not retried by itself, and
            // the user can tap try again.
            if (Utilities.checkConnection(getActivity())) {
                mAlertDetailsController.fetchDetails(alertSelected);
            } else {
                Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
            }
            // Runs both online and offline, so a user type that is neither "guest" nor "reg" never
            // sees the upgrade panel.
            rlUpgrade.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel that invites a "reg" user to upgrade and hides the empty state and the mute
     * button, since there are no details to mute.
     */
    private void showUpgradeView() {
        rlUpgrade.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        ivMute.setVisibility(View.GONE);
    }

    /**
     * Same panel as the upgrade view but with a person icon; isAppSignedUp picks sign-in wording
     * when true and sign-up wording when false.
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
     * The toolbar is bound in onCreateView, so setting its back listener here finds it already
     * bound.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching destroys the view, so onDestroyView unbinds it, and attaching runs
        // onCreateView again, which re-parses the arguments and fetches the details anew.
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        // Detach and reattach to rebuild the layout
        ft.detach(this);
        ft.attach(this).commit();
    }


    /**
     * Guarded because the toolbar click can arrive after the fragment has left its activity, when
     * the cast and the pop would fail.
     */
    private void onBackPressed() {
        if (getActivity() != null && isAdded()) {
            ((TabsActivity) getActivity()).popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Tapping the panel sends a guest to login after clearing stored user preferences, with
     * proceedToLogin given false when isAppSignedUp is true and true otherwise; other users get
     * checkMore and then upgradetoPro on TabsActivity.
     */
    @OnClick({R.id.rl_upgrade})
    public void upgradeToPro() {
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
     * Saves the police layer state in TabsActivity so onMapReady can restore it. Checking adds
     * police markers on top of what is drawn; unchecking has no way to remove only those markers,
     * so it clears the whole map and redraws the alert area and the other layers still checked.
     */
    @OnCheckedChanged(R.id.cb_police)
    public void cbPoliceToggled(boolean checked) {
        if (mMap != null) {
            ((TabsActivity) getActivity()).setPolice(checked);
            if (checked) {
                ivWorldWide.setVisibility(View.GONE);
                addPoliceMarkers();
            } else {
                // Clearing also removes the alert area, which is why addAlertArea runs next; it
                // also rebuilds builder, so the following camera fits only the layers that remain.
                mMap.clear();
                addAlertArea();
                if (cbFire.isChecked())
                    addFireMarkers();
                if (cbHospital.isChecked())
                    addHospitalMarkers();
            }
        }
    }

    /**
     * Same scheme as the police box for hospitals: for example, with fire checked, unchecking
     * hospitals clears the map, redraws the area, adds fire markers back and fits the camera to
     * area plus fire stations.
     */
    @OnCheckedChanged(R.id.cb_hospital)
    public void cbHospitalToggled(boolean checked) {
        if (mMap != null) {
            ((TabsActivity) getActivity()).setHospital(checked);
            if (checked) {
                ivWorldWide.setVisibility(View.GONE);
                addHospitalMarkers();
            } else {
                mMap.clear();
                addAlertArea();
                if (cbFire.isChecked())
                    addFireMarkers();
                if (cbPolice.isChecked())
                    addPoliceMarkers();
            }
        }
    }

    /**
     * Same scheme as the police box for fire departments; checking any of the three boxes also
     * hides the worldwide icon.
     */
    @OnCheckedChanged(R.id.cb_fire)
    public void cbFireToggled(boolean checked) {
        if (mMap != null){
            ((TabsActivity) getActivity()).setFire(checked);
            if (checked) {
                ivWorldWide.setVisibility(View.GONE);
                addFireMarkers();
            } else {
                mMap.clear();
                addAlertArea();
                if (cbHospital.isChecked())
                    addHospitalMarkers();
                if (cbPolice.isChecked())
                    addPoliceMarkers();
            }
        }
    }

    /**
     * Created fresh each time the mute dialog opens and filled in by the radio group listener
     * before it is sent.
     */
    private MuteAlert muteAlert;

    /**
     * Kept as fields because the OK button's listener reads the checked radio id and dismisses the
     * same dialog.
     */
    private RadioGroup rgMute;
    private Dialog dialog;
    /**
     * A mute status of 0 opens a dialog to choose a duration; any other status asks to confirm
     * unmuting. The status is updated locally in alertMuted and alertUnMuted, so the next tap
     * offers the opposite action.
     */
    @OnClick(R.id.muteAlerts)
    public void muteAlerts() {

        if (alertSelected.getMuteStatus() == 0) {
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the OK and cancel buttons close the dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.mutealertlayout);
            Button okButton = dialog.findViewById(R.id.yesButton);
            TextView cancelButton = dialog.findViewById(R.id.cancelButton);
            muteAlert = new MuteAlert(alertSelected.getAlertId());
            rgMute = dialog.findViewById(R.id.muteRadioGroup);
            // Each choice maps to a value and unit pair: one day is 1 "day", one week is 7 "day",
            // one month is 1 "month" and one year is 1 "year".
            rgMute.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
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
                public void onClick(View view) {
                    // RadioGroup returns -1 when nothing is checked, so the request is sent only
                    // once a duration has been chosen and muteAlert holds it.
                    if (rgMute.getCheckedRadioButtonId() != -1) {
                        dialog.dismiss();
                        mMuteController.mute(muteAlert);
                    } else {
                        Toast.makeText(getActivity(), "Select time for mute", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            if (dialog != null) {
                dialog.show();
            }
        } else {
            // Confirms before unmuting; the negative button does nothing beyond the dialog closing
            // itself.
            if (getActivity() != null && isAdded()) {
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_title))
                        .setMessage(getString(R.string.alert_unmute_alert))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.alert_okay), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mUnMuteController.unmute(alertSelected.getAlertId());

                            }
                        }).setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        }
    }

    /**
     * Fills the screen from the fetched alert. Returns early when the view is gone, since the
     * bound views would then be null.
     */
    @Override
    public void setAlertDetails(Alert alertSelected) {
        if (getView() == null) return;
        pbAlertImage.setVisibility(View.VISIBLE);
        ivMute.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        // Only a value of exactly 1 shows the worldwide icon; other values leave its current
        // visibility.
        if (alertSelected.getIsWorldWideAlert() == 1) {
            ivWorldWide.setVisibility(View.VISIBLE);
        }
        gson = new Gson();
        this.alertSelected = alertSelected;

        // Requesting the map here rather than in onCreateView means onMapReady always finds the
        // fetched alert with its locations and service lists.
        mapFragment = (WorkaroundMapFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment_map);
        mapFragment.getMapAsync(this);

        // Only the first image is loaded; with no images the spinner is hidden at once.
        if (alertSelected.getAlertImages().size() > 0) {
            Glide.with(this)
                    .load(alertSelected.getAlertImages().get(0))
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both callbacks hide the spinner and return false, so Glide still applies
                        // its own handling of the result or the failure.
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
                    }).into(ivAlert);

        } else {
            pbAlertImage.setVisibility(View.GONE);
        }
        // The icon shows the current state: a status of 0 gets the unmuted icon, anything else the
        // muted one.
        ivMute.setImageResource(alertSelected.getMuteStatus() == 0 ? R.drawable.ic_unmute : R.drawable.ic_mute_notif_24dp);
        tvToolBarTitle.setText(alertSelected.getAlertTitle());
        tvTitle.setText(alertSelected.getAlertTitle());
        tvAlertType.setText(alertSelected.getAlertType());
        tvMessage.setText(alertSelected.getAlertMessage());

        // Dates use the pattern from the output_date_time_format string resource with an English
        // locale; a missing date shows "-".
        if (alertSelected.getAlertExpiresOn() != null) {
            tvExpiresOn.setText(new SimpleDateFormat(getString(R.string.output_date_time_format), Locale.ENGLISH).format(alertSelected.getAlertExpiresOn()));
        } else {
            tvExpiresOn.setText("-");
        }
        if (alertSelected.getAlertCreatedOn() != null) {
            tvReceivedOn.setText(new SimpleDateFormat(getString(R.string.output_date_time_format), Locale.ENGLISH).format(alertSelected.getAlertCreatedOn()));
        } else {
            tvReceivedOn.setText("-");
        }
        // Asks the scroll view not to steal touch events while the user drags inside the map, so
        // panning the map does not scroll the page.
        this.mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                nsvAlertDetails.
                        requestDisallowInterceptTouchEvent(true);
            }
        });
        // Maps the priority name to a level: high is 0, medium 1, low 2, safe 3, and any other
        // name -1.
        int alertPriority;
        switch (alertSelected.getAlertPriority().toLowerCase()) {
            case LOW:
                alertPriority = 2;
                break;
            case SAFE:
                alertPriority = 3;
                break;
            case MEDIUM:
                alertPriority = 1;
                break;
            case HIGH:
                alertPriority = 0;
                break;
            default:
                alertPriority = -1;
        }
        // Level 0 is red, 1 orange, 2 yellow and 3 green; -1 matches no case, so the icon from the
        // layout stays.
        switch (alertPriority) {
            case 0:
                ivPriority.setImageResource(R.drawable.ic_priority_red_triangle);
                break;
            case 1:
                ivPriority.setImageResource(R.drawable.ic_priority_orange_triangle);
                break;
            case 2:
                ivPriority.setImageResource(R.drawable.ic_priority_yellow_triangle);
                break;
            case 3:
                ivPriority.setImageResource(R.drawable.ic_priority_green_triangle);
                break;
        }


    }

    private MuteController mMuteController;
    private UnMuteController mUnMuteController;

    /**
     * Records the mute locally, status 1 and muted icon, so the button now leads to the unmute
     * confirmation without a new fetch.
     */
    @Override
    public void alertMuted(Date muteUntil) {
        alertSelected.setMuteStatus(1);
        ivMute.setImageResource(R.drawable.ic_mute_notif_24dp);
        if (getActivity() != null && isAdded()) {
            hideLoader();
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setMessage(getString(R.string.alert_alert_muted))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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

    /**
     * Sets the status back to 0 and the icon to unmuted, so the next tap opens the mute duration
     * dialog again.
     */
    @Override
    public void alertUnMuted() {
        alertSelected.setMuteStatus(0);
        ivMute.setImageResource(R.drawable.ic_unmute);
        if (getActivity() != null && isAdded()) {
            hideLoader();
            new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                    .setTitle(getString(R.string.alert_success))
                    .setMessage(getString(R.string.alert_alert_unmuted))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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

    /**
     * The loader is hidden before the activity check, so it is hidden even when no dialog can be
     * shown.
     */
    @Override
    public void alertDetailsError(com.talsavo.shepherdshield.models.Error error) {
        hideLoader();
        if (getActivity() != null && isAdded()) {
            // A code of 418 switches to the upgrade panel and stores user type "reg", so the
            // try-again button then shows that panel through fetchAlertDetail instead of fetching
            // again.
            if (error.getCode() == 418) {
                showUpgradeView();
                mPreferenceManager.setUserType("reg");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme);
                builder.setTitle(getString(R.string.alert_error))
                        .setMessage(error.getMessage())
                        .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideLoader();
                            }
                        });

                builder.show();
            } else {
                new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                        .setTitle(getString(R.string.alert_error))
                        .setMessage(error.getMessage())
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideLoader();
                            }
                        }).show();
                // Bound views can be null after onDestroyView, hence the checks before filling the
                // empty state with the error text.
                if (tvEmpty != null) {
                    tvEmpty.setText(error.getMessage());
                }
                if (llEmpty != null)
                    llEmpty.setVisibility(View.VISIBLE);
            }
        }
        // Runs for every error, so the mute button is never offered without loaded details.
        if (ivMute != null) {
            ivMute.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void alertUnpublished(com.talsavo.shepherdshield.models.Error error) {

    }

    /**
     * The try-again button in the empty state repeats the user-type check and the fetch.
     */
    @OnClick(R.id.tv_try_again)
    public void onViewClicked() {
        fetchAlertDetail();
    }

    /**
     * Hides the empty state while loading so an old error message is not shown under the loader.
     */
    @Override
    public void showLoader(String text) {
        super.showLoader(text);
        llEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // When the flag in Utilities is set, a zero-length animation replaces the transition, so
        // the fragment appears or leaves at once.
        if (Utilities.sDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onFragmentResumed() {

    }

    private TableRow infoNavigate, infoCall;
    private TextView infoTitle, infoNumber, infoAddress;
    private Button btnPhone;
    private ViewGroup infoWindow;
    private OnInfoWindowElemTouchListener infoNavListener;
    private OnInfoWindowElemTouchListener infoCallListener;

    /**
     * Map setup: clears anything drawn earlier, enables the location layer when permitted, draws
     * the alert area, and installs the marker click handling and the info window with call and
     * navigate buttons before restoring the layer checkboxes.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;

        this.mMap.clear();

        // Either fine or coarse location permission is enough; without both, the location layer
        // and its button stay off.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            View locationButton = this.mapFragment.getView();
            if (locationButton != null) {
                // the my-location button inside the map view
                locationButton = ((View) locationButton.findViewById(Integer.parseInt("1")).
                        getParent()).findViewById(Integer.parseInt("2"));
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                        locationButton.getLayoutParams();
                // position on bottom
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // Margins are in pixels: the location button sits 60 from the right and 80 from
                // the bottom once the rules above move it to the bottom.
                rlp.setMargins(0, 0, 60, 80);
                this.mMap.getUiSettings().setMyLocationButtonEnabled(true);

            }
            this.mMap.setMyLocationEnabled(true);
        }
        this.mMap.getUiSettings().setMapToolbarEnabled(false);

        // Must come before the checkbox restore below, since the marker methods extend the builder
        // created here.
        addAlertArea();
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Moves the camera so the point 40 dp above the marker becomes the center, leaving
                // the marker 40 dp below center and room for its info window above.
                Point markerScreenPosition = mMap.getProjection().toScreenLocation(marker.getPosition());
                Point pointHalfScreenAbove = new Point(markerScreenPosition.x, markerScreenPosition.y - Utilities.convertDpToPixel(40, getActivity()));
                LatLng aboveMarkerLatLng = mMap.getProjection().fromScreenLocation(pointHalfScreenAbove);
                mMap.animateCamera(CameraUpdateFactory.newLatLng(aboveMarkerLatLng));
                markerSelected = marker;
                gson = new Gson();
                // Only markers whose snippet parses as MarkerDetails get an info window; the focus
                // point marker has no snippet, Gson returns null for it, and tapping it only moves
                // the camera.
                if (gson.fromJson(marker.getSnippet(), MarkerDetails.class) != null) {
                    markerSelected.showInfoWindow();
                }
                // Returning true stops the map's default handling, which would center on the
                // marker and open its window itself.
                return true;
            }
        });
        // connect the marker and the info window with our wrapper, which handles the touch events
        mapWrapperLayout.init(mMap, Utilities.convertDpToPixel(47.0F, getActivity()));
        // Inflated once and reused for every marker; getInfoContents below refills its texts each
        // time a window opens.
        infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_infowindow_alert_map_2, null);
        infoTitle = infoWindow.findViewById(R.id.tv_name);
        infoAddress = infoWindow.findViewById(R.id.tv_address);
        btnPhone = infoWindow.findViewById(R.id.btn_phone);
        Button btnNav = infoWindow.findViewById(R.id.btn_map);

        // custom OnTouchListener which deals with the pressed state
        infoCallListener = new OnInfoWindowElemTouchListener(btnPhone,
                ContextCompat.getColor(getActivity(), R.color.colorWhite), ContextCompat.getColor(getActivity(), R.color.colorWhite)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Log.d("SafetyServicesFragment", "Call clicked");
                if (markerSelected != null) {
                    MarkerDetails markerDetails = gson.fromJson(markerSelected.getSnippet(), MarkerDetails.class);
                    onCall(markerDetails.getMarkerContactNumber());
                }

            }
        };

        infoNavListener = new OnInfoWindowElemTouchListener(btnNav,
                ContextCompat.getColor(getActivity(), R.color.colorWhite), ContextCompat.getColor(getActivity(), R.color.colorWhite)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                Log.d("SafetyServicesFragment", "nav clicked");
                if (markerSelected != null) {
                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" + markerSelected.getPosition().latitude + "," + markerSelected.getPosition().longitude);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    startActivity(mapIntent);
                }

            }
        };
        btnPhone.setOnTouchListener(infoCallListener);
        btnNav.setOnTouchListener(infoNavListener);
        // Returning null from getInfoWindow makes the map put getInfoContents inside its default
        // window frame.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Reads back the JSON snippet written by the marker methods, then points both
                // button listeners and the wrapper at this marker so the buttons act on it.
                MarkerDetails markerDetails = gson.fromJson(marker.getSnippet(), MarkerDetails.class);
                infoCallListener.setMarker(marker);
                infoNavListener.setMarker(marker);
                infoTitle.setText(markerDetails.getMarkerTitle());
                infoAddress.setText(markerDetails.getMarkerDesc());
                btnPhone.setText(markerDetails.getMarkerContactNumber());
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;

            }
        });
        // setChecked fires the check listeners only when the state actually changes, and that
        // draws the layer. A layer saved in TabsActivity whose box was already checked is drawn by
        // a direct call of its toggle handler instead, so it is drawn once. These calls must come
        // after addAlertArea, which creates builder.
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

    /**
     * Opens the larger map for the current alert, serialized again so it carries the fetched
     * details; nothing happens when the alert has no location list.
     */
    @OnClick(R.id.fab_resize)
    public void fabResize() {
        if (alertSelected.getAlertLocations() != null) {
            Gson gson = new Gson();
            AlertMapFragment alertMapFragment = AlertMapFragment.newInstance(gson.toJson(alertSelected));
            // replace is committed without addToBackStack, so this fragment is not kept on the
            // back stack.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, alertMapFragment).commit();
        }
    }

    /**
     * Shares plain text made of the stored share-link prefix followed by the alert id; for id 42
     * the text is the prefix with "42" appended.
     */
    @OnClick(R.id.fab_share)
    public void fabShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, mPreferenceManager.getShareLink() + alertSelected.getAlertId());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
    }

    /**
     * Only request code 123 is handled; when granted it dials the number from the selected
     * marker's snippet, and any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // call phone permission request
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (markerSelected != null) {
                        MarkerDetails markerDetails = gson.fromJson(markerSelected.getSnippet(), MarkerDetails.class);
                        onCall(markerDetails.getMarkerContactNumber());
                    }
                } else {
                    Log.d("TAG_START", "Call Permission Not Granted");
                }
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void onCall(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Adds one police marker per department, storing its MarkerDetails as a JSON snippet for the
     * info window, and extends the shared builder so the camera fits the alert area plus every
     * layer added since the last addAlertArea.
     */
    private void addPoliceMarkers() {
        if (alertSelected.getPoliceDepartments() != null) {
            int size = alertSelected.getPoliceDepartments().size();
            for (int j = 0; j < size; j++) {
                MarkerDetails markerDetails = alertSelected.getPoliceDepartments().get(j);
                // Coordinates are read as latitude at index 0 and longitude at index 1.
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(
                                alertSelected.getPoliceDepartments().get(j).getMarkerLocation().getCoordinates()[0],
                                alertSelected.getPoliceDepartments().get(j).getMarkerLocation().getCoordinates()[1]))
                        .snippet(gson.toJson(markerDetails))
                        .icon(Utilities.vectorToBitmap(R.drawable.ic_marker_police, getActivity())));
                builder.include(new LatLng(
                        alertSelected.getPoliceDepartments().get(j).getMarkerLocation().getCoordinates()[0],
                        alertSelected.getPoliceDepartments().get(j).getMarkerLocation().getCoordinates()[1]));
            }
            LatLngBounds bounds = null;
            // An empty list builds no bounds and leaves the camera where it is; a null list skips
            // the whole method.
            if (size > 0)
                bounds = builder.build();
            Point screenSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
            // Fits the bounds into a box as wide as the screen and 250 pixels high with 30 pixels
            // of padding, all in pixels.
            if (bounds != null)
                mMap.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(bounds, screenSize.x, 250, 30));
        }
    }

    /**
     * Same steps as addPoliceMarkers for the hospital list, with the hospital icon.
     */
    private void addHospitalMarkers() {
        if (alertSelected.getHospitals() != null) {
            int size = alertSelected.getHospitals().size();
            for (int j = 0; j < size; j++) {
                MarkerDetails markerDetails = alertSelected.getHospitals().get(j);
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(
                                alertSelected.getHospitals().get(j).getMarkerLocation().getCoordinates()[0],
                                alertSelected.getHospitals().get(j).getMarkerLocation().getCoordinates()[1]))
                        .snippet(gson.toJson(markerDetails))
                        .icon(Utilities.vectorToBitmap(R.drawable.ic_marker_hospital, getActivity())));
                builder.include(new LatLng(
                        alertSelected.getHospitals().get(j).getMarkerLocation().getCoordinates()[0],
                        alertSelected.getHospitals().get(j).getMarkerLocation().getCoordinates()[1]));
            }
            LatLngBounds bounds = null;
            if (size > 0)
                bounds = builder.build();
            Point screenSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
            if (bounds != null)
                mMap.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(bounds, screenSize.x, 250, 30));
        }
    }

    /**
     * Same steps as addPoliceMarkers for the fire department list, with the fire icon.
     */
    private void addFireMarkers() {
        if (alertSelected.getFireDepartments() != null) {
            int size = alertSelected.getFireDepartments().size();
            for (int j = 0; j < size; j++) {
                MarkerDetails markerDetails = alertSelected.getFireDepartments().get(j);
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(
                                alertSelected.getFireDepartments().get(j).getMarkerLocation().getCoordinates()[0],
                                alertSelected.getFireDepartments().get(j).getMarkerLocation().getCoordinates()[1]))
                        .snippet(gson.toJson(markerDetails))
                        .icon(Utilities.vectorToBitmap(R.drawable.ic_marker_fire, getActivity())));
                builder.include(new LatLng(
                        alertSelected.getFireDepartments().get(j).getMarkerLocation().getCoordinates()[0],
                        alertSelected.getFireDepartments().get(j).getMarkerLocation().getCoordinates()[1]));
            }
            LatLngBounds bounds = null;
            if (size > 0)
                bounds = builder.build();
            Point screenSize = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
            if (bounds != null)
                mMap.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(bounds, screenSize.x, 250, 30));
        }
    }

    /**
     * Draws every alert location, then the focus point marker, collecting their points into a
     * fresh builder and moving the camera to fit them. Locations whose type is neither "Point" nor
     * "Polygon" are skipped.
     */
    private void addAlertArea() {

        builder = new LatLngBounds.Builder();
        int totalLocations = alertSelected.getAlertLocations().size();
        for (int i = 0; i < totalLocations; i++) {
            AlertLocation alertLocation = alertSelected.getAlertLocations().get(i);
            // An alert whose special type is 1 shows an image overlay at half transparency instead
            // of the red circle or polygon used otherwise.
            if (alertSelected.getIsSpecialAlertType() == 1 && alertLocation.getData().getType().equals("Point")) {
                LatLng swBound = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                // Moving radius times the square root of 2 at heading 225 reaches the southwest
                // corner of the square around the circle; for a radius of 100 m that is about 141
                // m, roughly 100 m south and 100 m west. Heading 45 below gives the northeast
                // corner.
                swBound = SphericalUtil.computeOffset(swBound, alertLocation.getRadius() * Math.sqrt(2.0), 225);
                LatLng neBound = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                neBound = SphericalUtil.computeOffset(neBound, alertLocation.getRadius() * Math.sqrt(2.0), 45);
                LatLngBounds overlayBounds = new LatLngBounds(swBound, neBound);
                GroundOverlayOptions groundOverlay = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromResource(R.drawable.ic_active_shooting))
                        .transparency(0.5f)
                        .positionFromBounds(overlayBounds);
                mMap.addGroundOverlay(groundOverlay);
                builder.include(swBound);
                builder.include(neBound);
            } else if (alertSelected.getIsSpecialAlertType() == 1 && alertLocation.getData().getType().equals("Polygon")) {
                // The overlay needs at least two distinct vertices for its box; a ring of one
                // point draws nothing here and adds nothing to the camera bounds.
                if (alertLocation.getData().getCoordinatesList().get(0).size() > 1) {
                    // This local builder, shadowing the field, measures the overlay box of this
                    // polygon alone, while this.builder collects the same points for the camera.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (int j = 0; j < alertLocation.getData().getCoordinatesList().get(0).size(); j++) {

                        LatLng latLng = new LatLng(alertLocation.getData().getCoordinatesList().get(0).get(j)[0], alertLocation.getData().getCoordinatesList().get(0).get(j)[1]);
                        builder.include(latLng);
                        this.builder.include(latLng);
                    }

                    GroundOverlayOptions groundOverlay = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromResource(R.drawable.ic_active_shooting))
                            .transparency(0.5f)
                            .positionFromBounds(builder.build());
                    mMap.addGroundOverlay(groundOverlay);
                }
            } else if (alertLocation.getData().getType().equals("Polygon")) {
                // Only the first ring of the polygon coordinates is drawn; any further rings are
                // ignored.
                PolygonOptions options = new PolygonOptions();
                for (int j = 0; j < alertLocation.getData().getCoordinatesList().get(0).size(); j++) {
                    this.builder.include(
                            new LatLng(
                                    alertLocation.getData().getCoordinatesList().get(0).get(j)[0],
                                    alertLocation.getData().getCoordinatesList().get(0).get(j)[1]));
                    options.add(new LatLng(
                            alertLocation.getData().getCoordinatesList().get(0).get(j)[0],
                            alertLocation.getData().getCoordinatesList().get(0).get(j)[1]));
                }
                mMap.addPolygon(options.strokeColor(ContextCompat.getColor(getActivity(), R.color.alert_red)).strokeWidth(1F).fillColor(ContextCompat.getColor(getActivity(), R.color.alert_red_trans)));
            } else if (alertLocation.getData().getType().equals("Point")) {
                // The circle's square corners go into the builder rather than the center alone, so
                // the camera shows the whole circle.
                LatLng latLng = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                LatLng swBound = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                swBound = SphericalUtil.computeOffset(swBound, alertLocation.getRadius() * Math.sqrt(2.0), 225);
                LatLng neBound = new LatLng(alertLocation.getData().getCoordinates()[0], alertLocation.getData().getCoordinates()[1]);
                neBound = SphericalUtil.computeOffset(neBound, alertLocation.getRadius() * Math.sqrt(2.0), 45);
                builder.include(swBound);
                builder.include(neBound);
                mMap.addCircle(new CircleOptions()
                        .center(latLng)
                        .radius(alertLocation.getRadius()).strokeColor(ContextCompat.getColor(getActivity(), R.color.alert_red)).strokeWidth(1F).fillColor(ContextCompat.getColor(getActivity(), R.color.alert_red_trans)));
            }
        }
        // The focus point marker gets no snippet, so tapping it opens no info window.
        if (alertSelected != null && alertSelected.getFocusPoint() != null && alertSelected.getFocusPoint().getCoordinates() != null) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(
                            alertSelected.getFocusPoint().getCoordinates()[0],
                            alertSelected.getFocusPoint().getCoordinates()[1]))
                    .icon(Utilities.vectorToBitmap(R.drawable.ic_marker, getActivity())));
            builder.include(new LatLng(
                    alertSelected.getFocusPoint().getCoordinates()[0],
                    alertSelected.getFocusPoint().getCoordinates()[1]));
        }

        // LatLngBounds.Builder.build() throws when nothing was included, so bounds are built only
        // when there is at least one location or a focus point. Otherwise, or when neither a
        // location nor the focus point added a point, the camera stays where it is.
        LatLngBounds bounds = null;
        if (totalLocations > 0) {
            try {
                bounds = builder.build();
            } catch (IllegalStateException e) {
                bounds = null;
            }
        } else if (alertSelected != null && alertSelected.getFocusPoint() != null && alertSelected.getFocusPoint().getCoordinates() != null)
            bounds = builder.build();

        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        if (bounds != null) {
            mMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, screenSize.x, 250, 30));

        }
    }

    /**
     * After unbind the bound view fields are null, which the null checks in alertDetailsError
     * allow for.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
