/*
 * Drives the More tab's screens through TabsDriver and AppDriver against a server started before
 * each test. It reads the stored token and flags through the PreferenceManager singleton. Tests
 * cover password checks and token renewal, privacy switches mirrored to the server flags, and
 * starting or stopping LocationService. They also cover screens left before their reply, the web
 * pages, the share intent, logout, and the sign-in prompts a guest gets. Tests that point api.url
 * at a closed port restore it themselves.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.services.LocationService;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.alerts.AlertsFragment;
import com.talsavo.shepherdshield.views.tabs.more.MoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The More tab: change password, privacy settings, the web pages, share, logout and what a guest
 * is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    private PreferenceManager preferences;

    @Before
    public void setUp() {
        AppDriver.startServer();
        // The same preferences the app writes, so the test can compare tokens and flags directly.
        preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Types both passwords and saves; input errors come back as a toast, and server answers come
     * back as a dialog.
     */
    private static void change(TabsActivity tabs, String current, String next) {
        AppDriver.type(tabs, R.id.cp_current_password, current);
        AppDriver.type(tabs, R.id.cp_new_password, next);
        TabsDriver.tap(tabs, R.id.cp_save);
    }

    @Test
    public void passwordChangeChecksTheInputAndTheCurrentPassword() {
        String email = TabsDriver.signUp();
        TabsActivity tabs = TabsDriver.signIn(email, TabsDriver.PASSWORD);
        TabsDriver.more(tabs, tabs.getString(R.string.more_change_password));
        // Local checks come first: an empty current password, a five-character new one under the
        // six-character minimum, then a new password equal to the current one.
        change(tabs, "", "secret22");
        assertEquals("Please enter your current password", ShadowToast.getTextOfLatestToast());
        change(tabs, TabsDriver.PASSWORD, "12345");
        assertEquals("The password needs at least 6 characters", ShadowToast.getTextOfLatestToast());
        change(tabs, TabsDriver.PASSWORD, TabsDriver.PASSWORD);
        assertEquals("The new password must differ from the current one", ShadowToast.getTextOfLatestToast());

        change(tabs, "wrong-one", "secret22");
        // A wrong current password reaches the server and comes back as a dialog.
        assertTrue(TabsDriver.dialogText().contains("The current password is incorrect"));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);

        // A successful change replaces the stored access token, so the old one is kept for
        // comparison.
        String before = preferences.getAccessToken();
        change(tabs, TabsDriver.PASSWORD, "secret22");
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_password_changed)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TabsDriver.shown(tabs) instanceof MoreFragment);
        assertFalse(before.equals(preferences.getAccessToken()));
        // The new token still belongs to the same account.
        assertEquals(email, TabsDriver.server("Members/getMyProfile").getAsJsonObject().get("email").getAsString());

        // signIn gives null when login fails, so the old password no longer works and the new one
        // does.
        assertNull(TabsDriver.signIn(email, TabsDriver.PASSWORD));
        assertTrue(TabsDriver.signIn(email, "secret22") != null);
    }

    @Test
    public void privacySwitchesFollowTheServerAndTheLocationService() {
        TabsActivity tabs = TabsDriver.newUser();
        TabsDriver.more(tabs, tabs.getString(R.string.more_privacy));
        SwitchCompat share = tabs.findViewById(R.id.switch_share_loc);
        SwitchCompat email = tabs.findViewById(R.id.switch_email);
        SwitchCompat follow = tabs.findViewById(R.id.switch_follow);
        // The switches start out matching the server's privacy flags.
        JsonObject flags = TabsDriver.server("Members/getUserPrivacyFlags").getAsJsonObject();
        assertEquals(flags.get("shareMyLocationFlag").getAsBoolean(), share.isChecked());
        assertEquals(flags.get("emailNotificationsFlag").getAsBoolean(), email.isChecked());

        boolean shared = share.isChecked(), mailed = email.isChecked();
        // Each frame toggles its switch and posts the new flag; both server values and switch
        // states are then read back inverted.
        TabsDriver.tap(tabs, R.id.fl_switch_share_loc);
        TabsDriver.tap(tabs, R.id.fl_switch_email);
        flags = TabsDriver.server("Members/getUserPrivacyFlags").getAsJsonObject();
        assertEquals(!shared, flags.get("shareMyLocationFlag").getAsBoolean());
        assertEquals(!mailed, flags.get("emailNotificationsFlag").getAsBoolean());
        assertEquals(!shared, share.isChecked());
        assertEquals(!mailed, email.isChecked());

        // Following starts switched on; turning it off asks first, then stops LocationService and
        // clears the stored flag.
        assertTrue(follow.isChecked());
        TabsDriver.tap(tabs, R.id.fl_switch_follow);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_turn_off_location)));
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(follow.isChecked());
        assertFalse(preferences.isLocationEnabled());
        assertEquals(LocationService.class.getName(), shadowOf(tabs.getApplication()).getNextStoppedService().getComponent().getClassName());

        // Cleared so the next started service read is the one caused by turning following back on.
        shadowOf(tabs.getApplication()).clearStartedServices();
        TabsDriver.tap(tabs, R.id.fl_switch_follow);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_turn_on_location)));
        ShadowActivity.PermissionsRequest asked = shadowOf(tabs).getLastRequestedPermission();
        shadowOf(tabs.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which equals PERMISSION_GRANTED for every requested
        // permission, so following turns on and LocationService starts.
        tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertTrue(follow.isChecked());
        assertTrue(preferences.isLocationEnabled());
        assertEquals(LocationService.class.getName(), shadowOf(tabs.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Leaves for the Alerts tab before the request of the screen just opened is answered, then lets
     * the answer arrive.
     */
    private static void leave(TabsActivity tabs) {
        // Pending transactions run first so the just-opened screen is in place; settling after the
        // switch then delivers its reply to a screen that is gone, and the Alerts tab must still
        // be showing.
        tabs.getSupportFragmentManager().executePendingTransactions();
        tabs.findViewById(R.id.tab_alerts).performClick();
        tabs.getSupportFragmentManager().executePendingTransactions();
        AppDriver.settle();
        assertTrue(TabsDriver.shown(tabs) instanceof AlertsFragment);
    }

    private static void openAndLeave(TabsActivity tabs, int item) {
        TabsDriver.tap(tabs, R.id.tab_more);
        TabsDriver.clickRow(tabs, tabs.getString(item));
        leave(tabs);
    }

    @Test
    public void privacyWithApproximateLocationOrWithoutItsFlagsAndScreensLeftBeforeTheirReply() {
        // Saved so api.url can be restored after pointing it at a closed port.
        String api = System.getProperty("api.url");
        TabsActivity tabs = TabsDriver.newUser();
        TabsDriver.more(tabs, tabs.getString(R.string.more_privacy));
        SwitchCompat follow = tabs.findViewById(R.id.switch_follow);
        TabsDriver.tap(tabs, R.id.fl_switch_follow);
        // Following is turned off first so the next tap turns it on and asks for permissions.
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        shadowOf(tabs.getApplication()).clearStartedServices();
        TabsDriver.tap(tabs, R.id.fl_switch_follow);
        ShadowActivity.PermissionsRequest asked = shadowOf(tabs).getLastRequestedPermission();
        int[] approximate = new int[asked.requestedPermissions.length];
        Arrays.fill(approximate, PackageManager.PERMISSION_DENIED);
        // Every requested permission is reported denied except index 1, which is also granted in
        // the shadow, and following must still turn on.
        approximate[1] = PackageManager.PERMISSION_GRANTED;
        shadowOf(tabs.getApplication()).grantPermissions(asked.requestedPermissions[1]);
        tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, approximate);
        assertTrue(follow.isChecked());
        assertTrue(preferences.isLocationEnabled());
        assertEquals(LocationService.class.getName(), shadowOf(tabs.getApplication()).getNextStartedService().getComponent().getClassName());

        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        TabsDriver.more(tabs, tabs.getString(R.string.more_privacy));
        TabsDriver.tap(tabs, R.id.fl_switch_share_loc);
        TabsDriver.tap(tabs, R.id.fl_switch_email);
        // With the server unreachable, the switch taps show the connection message on screen.
        assertTrue(TabsDriver.screen(tabs).contains("Please check your internet connection"));
        openAndLeave(tabs, R.string.more_privacy);

        System.setProperty("api.url", api);
        // Each of these screens is opened and left at once with the server back; none of their
        // late replies may break the Alerts tab.
        for (int item : new int[]{R.string.more_privacy, R.string.more_contacts, R.string.more_reports, R.string.more_title_about, R.string.more_upgrade})
            openAndLeave(tabs, item);
        // The emergency tab gets the same leave check as the More screens.
        tabs.findViewById(R.id.tab_emergency).performClick();
        leave(tabs);
    }

    @Test
    public void webPagesShareAndLogout() {
        TabsActivity tabs = TabsDriver.newUser();
        TabsDriver.more(tabs, tabs.getString(R.string.more_title_about));
        // Each page starts with its toolbar title followed by the page's own heading.
        assertTrue(TabsDriver.screen(tabs).startsWith("About us\nAbout Us "));
        TabsDriver.more(tabs, tabs.getString(R.string.more_legal));
        TabsDriver.tapRow(tabs, "Terms and conditions");
        assertTrue(TabsDriver.screen(tabs).startsWith("Terms and conditions\nTerms and Conditions "));
        TabsDriver.more(tabs, tabs.getString(R.string.more_legal));
        TabsDriver.tapRow(tabs, "Privacy policy");
        assertTrue(TabsDriver.screen(tabs).startsWith("Privacy policy\nPrivacy Policy "));

        TabsDriver.more(tabs, tabs.getString(R.string.more_share));
        // Share opens a chooser whose inner intent carries the invite text ending in the stored
        // refer link.
        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(tabs.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Hey! Have you tried the Shepherd mobile app? The best security alert app there is! Check it out here. "
                + preferences.getReferLink(), chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        TabsDriver.more(tabs, tabs.getString(R.string.more_logout));
        AppDriver.dialog().findViewById(R.id.cancelButton).performClick();
        // Cancel closes the logout dialog without logging out.
        assertNull(AppDriver.dialog());
        TabsDriver.more(tabs, tabs.getString(R.string.more_logout));
        AppDriver.dialog().findViewById(R.id.logoutButton).performClick();
        AppDriver.settle();
        assertTrue(tabs.isFinishing());
        // Logout clears the token to an empty string, finishes the tabs and opens LoginActivity
        // with signup false.
        assertEquals("", preferences.getAccessToken());
        Activity login = AppDriver.next(tabs);
        assertTrue(login instanceof LoginActivity);
        assertFalse(login.getIntent().getBooleanExtra("signup", true));
    }

    /**
     * Enters as a guest from the login screen and returns the TabsActivity it starts.
     */
    private static TabsActivity guest() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.tap(login, R.id.tv_guest);
        AppDriver.settle();
        return (TabsActivity) AppDriver.next(login);
    }

    @Test
    public void guestIsAskedToSignInOrUp() {
        TabsActivity tabs = guest();
        // Each of these four items needs an account, so a guest gets the sign-in prompt, and the
        // negative button leaves More showing.
        for (int item : new int[]{R.string.more_profile, R.string.more_locations, R.string.more_contacts, R.string.more_reports}) {
            TabsDriver.more(tabs, tabs.getString(item));
            assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.guest_signIn_prompt)));
            TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(TabsDriver.shown(tabs) instanceof MoreFragment);
        }
        TabsDriver.tap(tabs, R.id.tab_emergency);
        TabsDriver.tap(tabs, R.id.report_it);
        // Confirming the prompt from Report it sends the guest to login in sign-in mode, with the
        // token still empty.
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", preferences.getAccessToken());
        assertFalse(AppDriver.next(tabs).getIntent().getBooleanExtra("signup", true));

        tabs = guest();
        TabsDriver.more(tabs, tabs.getString(R.string.more_sign_up));
        // Sign up opens login with signup true, while sign in opens it with signup false.
        assertTrue(AppDriver.next(tabs).getIntent().getBooleanExtra("signup", false));
        tabs = guest();
        TabsDriver.more(tabs, tabs.getString(R.string.more_sign_in));
        assertFalse(AppDriver.next(tabs).getIntent().getBooleanExtra("signup", true));
    }
}
