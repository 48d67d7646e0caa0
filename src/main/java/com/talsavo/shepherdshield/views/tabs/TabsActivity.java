/*
 * Hosts five tab buttons over one fragment container. A tab click clears the whole back stack,
 * marks that button selected and puts the tab's root fragment in the container without a
 * back-stack entry; sub-screens opened from there replace it and are added to the back stack, so
 * back walks them in reverse. It also holds state that fragments read and write through its
 * getters and setters: the alert filter, three map-layer flags, the applied coupon, the billing
 * manager and the SKU list. onCreate starts location and safety-service work and handles a
 * launching notification. getLastKnownLocation answers from the device, then from the stored
 * location.
 */
package com.talsavo.shepherdshield.views.tabs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.ApplicationRef;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.helpers.billing.BillingManager;
import com.talsavo.shepherdshield.helpers.billing.BillingProvider;
import com.talsavo.shepherdshield.models.Alert;
import com.talsavo.shepherdshield.models.AlertType;
import com.talsavo.shepherdshield.models.CouponModel;
import com.talsavo.shepherdshield.models.EmergencyContact;
import com.talsavo.shepherdshield.models.SafetyZone;
import com.talsavo.shepherdshield.services.LocationService;
import com.talsavo.shepherdshield.services.SafetyForegroundService;
import com.talsavo.shepherdshield.views.BaseAppCompactActivity;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.alertfilter.AlertFilterFragment;
import com.talsavo.shepherdshield.views.tabs.alertpreference.AlertPreferenceFragment;
import com.talsavo.shepherdshield.views.tabs.alerts.AlertDetailFragmentDummy;
import com.talsavo.shepherdshield.views.tabs.alerts.AlertsFragment;
import com.talsavo.shepherdshield.views.tabs.changepassword.ChangePasswordFragment;
import com.talsavo.shepherdshield.views.tabs.editemergency.EditActionFragment;
import com.talsavo.shepherdshield.views.tabs.editemergency.EditEmergencyContactFragment;
import com.talsavo.shepherdshield.views.tabs.emergency.EmergencyFragment;
import com.talsavo.shepherdshield.views.tabs.location.LocationFragment;
import com.talsavo.shepherdshield.views.tabs.map.MainMapsFragment;
import com.talsavo.shepherdshield.views.tabs.map.SafetyZoneDialogFragment;
import com.talsavo.shepherdshield.views.tabs.more.MoreFragment;
import com.talsavo.shepherdshield.views.tabs.privacy.PrivacyFragment;
import com.talsavo.shepherdshield.views.tabs.profile.EditProfileFragment;
import com.talsavo.shepherdshield.views.tabs.profile.ProfileFragment;
import com.talsavo.shepherdshield.views.tabs.reportit.ReportItFragment;
import com.talsavo.shepherdshield.views.tabs.reportit.ReportListingFragment;
import com.talsavo.shepherdshield.views.tabs.safetyservices.SafetyServicesFragment;
import com.talsavo.shepherdshield.views.tabs.security.SecurityDetailsFragment;
import com.talsavo.shepherdshield.views.tabs.security.SecurityToolsFragment;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.SyncFailedFragment;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.UpgradeSuccessFragment;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.UpgradetoProFragment;
import com.talsavo.shepherdshield.views.tabs.webfrag.WebViewFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The main screen: a bar of five tabs over one fragment container, where the tabs' sub-screens
 * are stacked. It keeps what the tabs share: the alert filter, the map layers, the applied coupon
 * and the billing client.
 */
public class TabsActivity extends BaseAppCompactActivity implements BillingProvider {

    /**
     * Tab indices are positions in TAB_IDS; selectTab's switch also falls to the alerts screen for
     * any index it does not name.
     */
    private static final int TAB_ALERTS = 0;
    private static final int TAB_MAP = 1;
    private static final int TAB_EMERGENCY = 2;
    private static final int TAB_SECURITY = 3;
    private static final int TAB_MORE = 4;
    /**
     * Order must match the TAB_ constants, because selectTab marks button i selected when i equals
     * the tab index.
     */
    private static final int[] TAB_IDS = {R.id.tab_alerts, R.id.tab_map, R.id.tab_emergency, R.id.tab_security, R.id.tab_more};
    /**
     * Compared case-insensitively with the notification's "type" extra, so "SafetyZone" and
     * "SAFETYZONE" both open the map.
     */
    private static final String SAFETY_ZONE = "safetyzone";

    private BillingManager mBillingManager;
    private List<SkuDetails> mSkuDetails;
    /**
     * No coupon is an empty, zero-valued CouponModel rather than null; removeCoupon restores a
     * fresh one of these.
     */
    private CouponModel mAppliedCoupon = noCoupon();
    /**
     * An empty priority set together with an id-less AlertType means the alert list is not
     * filtered.
     */
    private Set<String> mAlertFilterPriorities = new HashSet<>();
    private AlertType mAlertFilterType = new AlertType();
    /**
     * Map-layer flags for police, hospital and fire; they are only stored here, so they outlive
     * the map fragment but not the activity.
     */
    private boolean mPolice;
    private boolean mHospital;
    private boolean mFire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // The loop index is copied to a final local because the anonymous listener must capture a
        // fixed value for each button.
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(tab);
                }
            });
        }
        // Created before the first tab is committed, so getBillingManager is already non-null when
        // a fragment can call it; onDestroy releases it.
        mBillingManager = new BillingManager(this);
        selectTab(TAB_ALERTS);
        // false: the service starts only if the stored preference has location enabled.
        startLocationService(false);
        startSafetyServices();
        // Covers a notification that launched the activity; onNewIntent covers one delivered to a
        // running instance.
        openFromNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this newest intent and not the launching
        // one.
        setIntent(intent);
        openFromNotification(intent);
    }

    @Override
    protected void onDestroy() {
        // The billing connection is released before the activity's own teardown runs.
        mBillingManager.destroy();
        super.onDestroy();
    }

    /**
     * A tapped notification names an alert or a safety zone in its extras.
     */
    private void openFromNotification(Intent intent) {
        // A missing or empty id ignores the intent. With type "safetyzone" the map tab opens on
        // that id; any other type, or none, is taken as an alert id.
        String id = intent.getStringExtra("id");
        if (id == null || id.isEmpty())
            return;
        if (SAFETY_ZONE.equalsIgnoreCase(intent.getStringExtra("type"))) {
            // The prepared map fragment goes to selectTab, so the tab's default map (created with
            // 0 and an empty id) is never built.
            selectTab(TAB_MAP, MainMapsFragment.newInstance(1, id));
        } else {
            Alert alert = new Alert(id);
            // The Alert carries only the id; its JSON is what the detail screen receives.
            alertDetail(new Gson().toJson(alert), alert);
        }
    }

    private void selectTab(int tab) {
        selectTab(tab, null);
    }

    /**
     * Shows a tab's first screen (or the given one, so that no other is made and dropped), dropping
     * the sub-screens of the tab shown before.
     */
    private void selectTab(int tab, Fragment first) {
        // The keyboard is hidden first, so it does not stay up over the new tab.
        hideKeyboard();
        // The flag is raised only for the pop and lowered before the new root is committed, so
        // later transitions run with it off.
        Utilities.sDisableFragmentAnimations = true;
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The immediate variant
        // finishes before the replace below, so old sub-screens cannot be restored over the new
        // tab.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Utilities.sDisableFragmentAnimations = false;
        // Exactly the matching button is selected and the others are cleared; an index outside 0
        // to 4 selects none.
        for (int i = 0; i < TAB_IDS.length; i++)
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        // A fragment passed in by the caller skips the switch.
        if (first != null) {
            replaceTab(first);
            return;
        }
        switch (tab) {
            case TAB_MAP:
                replaceTab(MainMapsFragment.newInstance(0, ""));
                break;
            case TAB_EMERGENCY:
                replaceTab(EmergencyFragment.newInstance());
                break;
            case TAB_SECURITY:
                replaceTab(SecurityToolsFragment.newInstance());
                break;
            case TAB_MORE:
                replaceTab(MoreFragment.newInstance());
                break;
            default:
                replaceTab(AlertsFragment.newInstance());
        }
    }

    private void replaceTab(Fragment fragment) {
        // Not added to the back stack, so popBackStack never removes a tab's root screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
    }

    /**
     * Shows a sub-screen in place of the current one; back returns to it.
     */
    private void open(Fragment fragment, String name) {
        // Each sub-screen is one back-stack entry. The name only labels it; most callers pass
        // null.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, fragment)
                .addToBackStack(name)
                .commit();
    }

    public void popBackStack() {
        // Asynchronous: the previous screen returns after the transaction runs, not within this
        // call.
        getSupportFragmentManager().popBackStack();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Only a focused view has a window token to hide the keyboard from; with no focus nothing
        // is done.
        if (focus != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void alertListing() {
        selectTab(TAB_ALERTS);
    }

    public void checkMore() {
        selectTab(TAB_MORE);
    }

    public void alertDetail(String alertJson, Alert alert) {
        // Only the JSON reaches the detail fragment.
        open(AlertDetailFragmentDummy.newInstance(alertJson), null);
    }

    public void filterView() {
        open(AlertFilterFragment.newInstance(), "alert_filter");
    }

    public void alertPreferences() {
        open(AlertPreferenceFragment.newInstance(), null);
    }

    public void showProfile() {
        open(ProfileFragment.newInstance(), null);
    }

    public void profileEdit(String profileJson) {
        open(EditProfileFragment.newInstance(profileJson), null);
    }

    public void showLocations() {
        open(LocationFragment.newInstance(), null);
    }

    public void editEmergencyContact() {
        open(EditEmergencyContactFragment.newInstance(), null);
    }

    /**
     * Opens the contact form: with the contact to edit, or empty to add one.
     */
    public void editOrSaveEmergencyContact(boolean isEdit, EmergencyContact contact) {
        // A null contact passes null JSON, so the form opens empty; otherwise it is filled from
        // the contact's JSON.
        open(EditActionFragment.newInstance(isEdit, contact == null ? null : new Gson().toJson(contact)), null);
    }

    public void reportIncidentList() {
        open(ReportListingFragment.newInstance(), null);
    }

    public void reportIncident() {
        open(ReportItFragment.newInstance(), null);
    }

    public void changePassword() {
        open(ChangePasswordFragment.newInstance(), null);
    }

    public void termsCondition() {
        // Terms, about and privacy policy share WebViewFragment and differ only in the title
        // string passed.
        open(WebViewFragment.newInstance(getString(R.string.more_title_terms)), null);
    }

    public void aboutUs() {
        open(WebViewFragment.newInstance(getString(R.string.more_title_about)), null);
    }

    public void privacyPolicy() {
        open(WebViewFragment.newInstance(getString(R.string.privacy_policy)), null);
    }

    public void privacy() {
        open(PrivacyFragment.newInstance(), null);
    }

    public void cluster() {
        open(SafetyServicesFragment.newInstance(), null);
    }

    public void toolsDetail(String categoryJson) {
        open(SecurityDetailsFragment.newInstance(categoryJson), "toolsdetail");
    }

    public void showSafetyZoneDetail(SafetyZone safetyZone) {
        open(SafetyZoneDialogFragment.newInstance(safetyZone), null);
    }

    public void upgradetoPro() {
        open(UpgradetoProFragment.newInstance(), null);
    }

    public void upgradeSuccess() {
        open(UpgradeSuccessFragment.newInstance(), null);
    }

    public void retryUpgrade(boolean isUpgrade) {
        open(SyncFailedFragment.newInstance(isUpgrade), null);
    }

    /**
     * The session is already cleared by the caller; login opens on its sign-up or sign-in panel.
     */
    public void proceedToLogin(boolean signUp) {
        // Location tracking stops before the session screen changes. finish keeps back from
        // returning here, and overridePendingTransition(0, 0) after it removes the switch
        // animation.
        stopLocationService();
        startActivity(new Intent(this, LoginActivity.class).putExtra("signup", signUp));
        finish();
        overridePendingTransition(0, 0);
    }

    public Set<String> getAlertFilterPriorities() {
        // Returns the stored set itself, so a caller that changes it changes the active filter.
        return mAlertFilterPriorities;
    }

    /**
     * An AlertType without an id means no type is filtered.
     */
    public AlertType getAlertFilterType() {
        return mAlertFilterType;
    }

    public void setAlertFilterParams(Set<String> priorities, AlertType alertType) {
        // Priorities are kept as given. A null type becomes an id-less AlertType, so
        // getAlertFilterType does not return null after this call.
        mAlertFilterPriorities = priorities;
        mAlertFilterType = alertType == null ? new AlertType() : alertType;
    }

    public boolean isPolice() {
        return mPolice;
    }

    public void setPolice(boolean police) {
        mPolice = police;
    }

    public boolean isHospital() {
        return mHospital;
    }

    public void setHospital(boolean hospital) {
        mHospital = hospital;
    }

    public boolean isFire() {
        return mFire;
    }

    public void setFire(boolean fire) {
        mFire = fire;
    }

    private static CouponModel noCoupon() {
        // A new object on each call, so a reset never shares a coupon instance with an earlier
        // one.
        return new CouponModel("", "", 0, 0);
    }

    public CouponModel getAppliedCoupon() {
        return mAppliedCoupon;
    }

    public void setAppliedCoupon(CouponModel coupon) {
        mAppliedCoupon = coupon;
    }

    public void removeCoupon() {
        mAppliedCoupon = noCoupon();
    }

    public void setSkuDetails(List<SkuDetails> skuDetails) {
        mSkuDetails = skuDetails;
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * Called after an upgrade. The app sets no alarm anywhere, so there is none to cancel.
     */
    public void cancelAlarm() {
    }

    /**
     * Starts following the location when forced (the user just turned it on) or when the
     * preference allows it.
     */
    public void startLocationService(boolean force) {
        // force bypasses the preference check.
        if (force || PreferenceManager.getInstance(this).isLocationEnabled())
            startService(new Intent(this, LocationService.class));
    }

    public void stopLocationService() {
        stopService(new Intent(this, LocationService.class));
    }

    /**
     * Fetches the safety services around the last known location in the background.
     */
    private void startSafetyServices() {
        // With nothing stored, no fetch is started. Coordinates index 0 is sent as "lat" and index
        // 1 as "long", the same order answerFromStoredLocation reads.
        com.talsavo.shepherdshield.models.Location last = PreferenceManager.getInstance(this).getLastKnownLocation();
        if (last == null)
            return;
        startService(new Intent(this, SafetyForegroundService.class)
                .setAction(ApplicationRef.ForegroundConstants.STARTFOREGROUND_ACTION)
                .putExtra("lat", last.getCoordinates()[0])
                .putExtra("long", last.getCoordinates()[1]));
    }

    /**
     * The device's location, else the last one stored, else an error.
     */
    public void getLastKnownLocation(final IUpdateLocation listener) {
        // Either fine or coarse permission is enough; only when both are missing does it skip the
        // device and use the stored location.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            answerFromStoredLocation(listener);
            return;
        }
        // Registered with this activity, so the success listener is tied to its lifecycle.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A granted request can still report no location; the stored one is used then.
                if (location == null) {
                    answerFromStoredLocation(listener);
                } else {
                    // A fresh fix is saved, so later fallbacks and startSafetyServices use it.
                    PreferenceManager.getInstance(TabsActivity.this).setLastKnownLocation(location.getLatitude(), location.getLongitude());
                    listener.updateLocation(location);
                }
            }
        });
    }

    /**
     * Builds a platform Location from the stored pair. For example, stored [lat, lng] becomes
     * latitude lat and longitude lng under the provider name "stored". With nothing stored,
     * error() is called instead.
     */
    private void answerFromStoredLocation(IUpdateLocation listener) {
        com.talsavo.shepherdshield.models.Location last = PreferenceManager.getInstance(this).getLastKnownLocation();
        if (last == null) {
            listener.error();
            return;
        }
        Location location = new Location("stored");
        location.setLatitude(last.getCoordinates()[0]);
        location.setLongitude(last.getCoordinates()[1]);
        listener.updateLocation(location);
    }

    /**
     * A fragment that asks through this activity gets the answer here: it goes to the one shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment now in the container gets the result; if another screen replaced the
        // requester, that screen receives it.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (shown != null)
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
