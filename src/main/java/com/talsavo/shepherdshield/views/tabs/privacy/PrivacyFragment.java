/*
 * Privacy settings screen with three switches: a local follow switch for the device location
 * service and two switches mirroring server flags for location sharing and email notifications. On
 * view creation it builds the three controllers, hands them to PrivacyViewModel and fetches the
 * flags. Each successful server toggle ends in locationShared or emailPrefUpdated, which refetch,
 * and detailsFetched then sets the switches and stored preferences. The follow switch instead goes
 * through dialogs, the runtime permission request and TabsActivity's start and stop location
 * service calls, keeping its state in PreferenceManager. Switch positions are set by code from
 * fetched or stored values.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.models.PrivacyFlags;
import com.talsavo.shepherdshield.views.BaseFragment;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

public class PrivacyFragment extends BaseFragment implements IPrivacyFragment {

    /**
     * Request code matched in onRequestPermissionsResult to recognise the location permission
     * reply.
     */
    private static final int LOCATION_REQUEST = 101;
    @BindView(R.id.switch_email)
    SwitchCompat switchEnableEmail;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.switch_follow)
    SwitchCompat switchFollow;
    @BindView(R.id.switch_share_loc)
    SwitchCompat switchShareLoc;
    @BindView(R.id.btn_retry)
    Button btnRetry;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private PrivacyViewModel privacyViewModel;
    private ShareLocController mShareLocController;
    private PrivacyController privacyController;
    private EmailController emailController;
    private PreferenceManager mPreferenceManager;
    /**
     * Last fetched flags; null until the first detailsFetched, and the share and email taps do
     * nothing while it is null.
     */
    private PrivacyFlags privacyFlags;
    /**
     * Stays true until the first detailsFetched that reaches a live view, so only that first
     * update skips the switch animation.
     */
    private boolean isFirstTime = true;

    public static PrivacyFragment newInstance() {
        return new PrivacyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);
        // Binding must come before any bound field is read, as switchFollow is a few lines below.
        unbinder = ButterKnife.bind(this, view);
        mPreferenceManager = PreferenceManager.getInstance(getActivity());

        // Each controller gets this fragment as its view and holds it only weakly.
        mShareLocController = new ShareLocController(this, getContext());
        privacyController = new PrivacyController(this, getContext());
        emailController = new EmailController(this, getContext());

        // The follow switch comes from the stored preference, not from the server flags.
        switchFollow.setChecked(mPreferenceManager.isLocationEnabled());
        // The model is scoped to this fragment; setContext must run before fetchDetails, since the
        // model's controller fields are null until then.
        privacyViewModel = new ViewModelProvider(this).get(PrivacyViewModel.class);
        privacyViewModel.setContext(this, emailController, mShareLocController, privacyController);
        // Every view creation fetches again, so the switches are refreshed after each return to
        // this screen.
        privacyViewModel.fetchDetails();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar's navigation icon pops this screen off TabsActivity's back stack.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void onBackPressed() {
        // Skipped when the fragment is detached, since getActivity would then be null.
        if (getActivity() != null && isAdded())
            ((TabsActivity) getActivity()).popBackStack();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and their click listeners; later replies check getView() before
        // touching them.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_retry)
    public void retry() {
        // A successful refetch hides the empty panel again in detailsFetched.
        privacyViewModel.fetchDetails();

    }

    @OnClick({R.id.fl_switch_follow, R.id.fl_switch_share_loc, R.id.fl_switch_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_switch_follow:
                mPreferenceManager = PreferenceManager.getInstance(getActivity());
                // The current switch position picks the direction: unchecked means turn following
                // on, checked means ask to turn it off.
                if (!switchFollow.isChecked()) {
                    LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                    boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // With GPS off, the user is only sent to the location settings; the switch
                    // stays off and must be tapped again afterwards.
                    if (!enabled) {
                        new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                                .setTitle(getString(R.string.alert_permission_request))
                                .setCancelable(false)
                                .setMessage(getString(R.string.alert_enable_location))
                                .setPositiveButton(getString(R.string.alert_okay), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(settingsIntent);
                                    }
                                })
                                .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    } else {

                        // With GPS on, this notice is shown and initLocationUpdaterService runs
                        // straight away, without waiting for the button.
                        new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                                .setTitle(getString(R.string.alert_title))
                                .setCancelable(false)
                                .setMessage(getString(R.string.alert_turn_on_location))
                                .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();

                        initLocationUpdaterService();

                    }

                } else {
                    // Turning off happens only on Yes: the service stops, the preference is
                    // cleared and the switch unchecked; No leaves everything as it was.
                    new AlertDialog.Builder(getActivity(), R.style.Theme_AppTheme_DialogTheme)
                            .setTitle(getString(R.string.alert_title))
                            .setCancelable(false)
                            .setMessage(getString(R.string.alert_turn_off_location))
                            .setNegativeButton(getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton(getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ((TabsActivity) getActivity()).stopLocationService();
                                    mPreferenceManager.setLocationEnabled(false);
                                    switchFollow.setChecked(false);
                                }
                            })
                            .show();
                }


                break;
            case R.id.fl_switch_share_loc:
                // privacyFlags is set only by detailsFetched; until then the tap does nothing. This
                // sends the opposite of the last fetched value, and the switch changes when the
                // refetch returns.
                if (privacyFlags != null)
                    privacyViewModel.followMe(!privacyFlags.isShareMyLocationFlag());
                break;
            case R.id.fl_switch_email:
                // Same pattern as share location: sends the opposite of the last fetched email
                // flag and waits for the refetch to move the switch.
                mPreferenceManager = PreferenceManager.getInstance(getActivity());

                if (privacyFlags != null)
                    privacyViewModel.toggleEmailSubscription(!privacyFlags.isEmailNotificationsFlag());
                break;
        }
    }

    private void initLocationUpdaterService() {
        // The request is made only when neither fine nor coarse location is granted; either one
        // already granted starts the service at once.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // From Android Q onward background location is asked for in the same request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_REQUEST);

            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
            }

        } else {
            ((TabsActivity) getActivity()).startLocationService(true);
            // The preference and switch are set only after the service start call, so they show
            // the state just requested.
            mPreferenceManager.setLocationEnabled(true);
            switchFollow.setChecked(true);
        }

    }

    /**
     * Performs the same three steps as the granted branch of initLocationUpdaterService, with the
     * service started last.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Either of the first two results, fine or coarse, granted is enough. A background result,
        // if one was asked for, is not checked.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            mPreferenceManager.setLocationEnabled(true);

            switchFollow.setChecked(true);

            ((TabsActivity) getActivity()).startLocationService(true);
        }
    }

    @Override
    public void locationShared() {
        // Refetches so the share switch reflects what the server now stores.
        privacyViewModel.fetchDetails();

    }

    @Override
    public void emailPrefUpdated() {
        // Refetches so the email switch reflects what the server now stores.
        privacyViewModel.fetchDetails();

    }

    @Override
    public void errorWhileFetchingDetails(com.talsavo.shepherdshield.models.Error error) {
        // The reply can arrive after onDestroyView; then nothing is shown.
        if (getView() == null) return;
        // Shows the empty panel with the server's message.
        llEmpty.setVisibility(View.VISIBLE);
        if (tvEmpty != null) {
            tvEmpty.setText(error.getMessage());
        }
    }

    @Override
    public void detailsFetched(PrivacyFlags privacyFlags) {
        // Kept before the view check so the share and email taps use the latest values.
        this.privacyFlags = privacyFlags;
        // The preferences are written even when the view is gone so stored values match the
        // server.
        mPreferenceManager.setShareLocation(privacyFlags.isShareMyLocationFlag());
        mPreferenceManager.setEmailReminderEnabled(privacyFlags.isEmailNotificationsFlag());
        // The switches exist only while the view is bound; after onDestroyView they are null.
        if (getView() == null) return;
        switchShareLoc.setChecked(privacyFlags.isShareMyLocationFlag());
        switchEnableEmail.setChecked(privacyFlags.isEmailNotificationsFlag());
        llEmpty.setVisibility(View.GONE);

        // jumpDrawablesToCurrentState skips the thumb animation, so the screen opens at the
        // fetched positions; later refetches animate.
        if (isFirstTime) {
            switchShareLoc.jumpDrawablesToCurrentState();
            switchEnableEmail.jumpDrawablesToCurrentState();
        }
        isFirstTime = false;
    }
}
