/*
 * Checks the first screen, which asks for location access, and where each of its two buttons
 * leads. Preferences are wiped before each test, so every test starts as a fresh install. start()
 * builds a new LocationContentActivity, so each step reads the preferences set just before it.
 * Declining moves on according to what is already stored. Accepting either stores the last known
 * location and moves on, or, when the request is refused, stays on the screen.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;


import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.views.customviews.LocationContentActivity;
import com.talsavo.shepherdshield.views.disclaimer.DisclaimerActivity2;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * The three location permissions the screen requests; the grant test checks the request's
     * count against them, and both tests answer with this same array.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    private PreferenceManager preferences;

    @Before
    public void setUp() {
        AppDriver.forgetPreferences();
        preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private LocationContentActivity start() {
        return Robolectric.buildActivity(LocationContentActivity.class).setup().get();
    }

    @Test
    public void noThanksGoesToDisclaimerThenLoginThenTabs() {
        LocationContentActivity first = start();
        // With nothing stored, declining opens the disclaimer and finishes this screen.
        first.onNothanksClick(null);
        assertEquals(DisclaimerActivity2.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Once the disclaimer is marked shown, declining leads to login; once a token is also
        // stored, it leads straight to the tabs.
        preferences.setDisclaimerShown(true);
        LocationContentActivity second = start();
        second.onNothanksClick(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        preferences.setAccessToken("token");
        LocationContentActivity third = start();
        third.onNothanksClick(null);
        assertEquals(TabsActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        // Declining stores location access as 1, the same value the refused request leaves in the
        // last test.
        assertEquals("1", preferences.getLocationAccess());
    }

    @Test
    public void turnOnGrantedStoresTheLastLocationAndGoesOn() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.9312);
        fix.setLongitude(76.2673);
        fix.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        // A GPS fix is simulated before the screen starts, so a last location can be read once
        // permission is granted.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        LocationContentActivity activity = start();

        activity.onTurnOnClick(null);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        // One result is given per requested permission. The location is not yet stored when this
        // returns, so the test polls until it appears.
        activity.onRequestPermissionsResult(101, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppDriver.waitFor(() -> preferences.getLastKnownLocation() != null);

        // Coordinates are stored latitude first, then longitude, compared within 1e-6.
        assertEquals(9.9312, preferences.getLastKnownLocation().getCoordinates()[0], 1e-6);
        assertEquals(76.2673, preferences.getLastKnownLocation().getCoordinates()[1], 1e-6);
        // With the location stored, the screen goes on to the disclaimer, as declining does on a
        // fresh install.
        assertEquals(DisclaimerActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turnOnDeniedStaysAndRemembersTheRefusal() {
        LocationContentActivity activity = start();
        activity.onTurnOnClick(null);
        activity.onRequestPermissionsResult(101, LOCATION, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // After a refusal no activity is started, the screen stays open, and no location is saved.
        assertNull(AppDriver.next(activity));
        assertTrue(!activity.isFinishing());
        assertEquals("1", preferences.getLocationAccess());
        assertNull(preferences.getLastKnownLocation());
    }
}
