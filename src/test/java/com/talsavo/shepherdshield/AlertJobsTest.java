/*
 * Exercises the Alerts tab, an alert's detail screen, the alert preferences and push notifications
 * end to end under Robolectric, against the local API server that AppDriver starts once per run
 * and points the app at again before each test. Each test signs in with TabsDriver.newUser() and
 * drives the app through AppDriver taps. AppDriver.settle() waits until the app's queued requests
 * are answered before the assertions read the screen. Some tests set the process-wide "api.url"
 * property to an address that fails, then restore it from server.baseUrl(). The assertions depend
 * on the server's fixed data: six alerts, their titles, ids and times.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.services.AlertMessagingService;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.alerts.AlertDetailFragmentDummy;
import com.talsavo.shepherdshield.views.tabs.alerts.AlertMapFragment;
import com.talsavo.shepherdshield.views.tabs.map.MainMapsFragment;
import com.talsavo.shepherdshield.views.tabs.map.SafetyZoneDialogFragment;
import com.talsavo.shepherdshield.views.tabs.more.MoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

/**
 * The Alerts tab, an alert's detail, the alert preferences and push notifications, signed in to
 * the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AlertJobsTest {

    /**
     * Prefix of the public share link; the share checks append an alert id and compare the result
     * with EXTRA_TEXT of the chooser's inner intent.
     */
    private static final String LINK = "https://web.app.example/#/public/alert/";
    /**
     * Kept so a test that points "api.url" at a failing address can restore the real base URL
     * afterwards.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Starts the server only on the first call, then resets the preference singleton and
        // starts counting the new application's requests, so each test begins signed out with a
        // fresh queue.
        server = AppDriver.startServer();
    }


    /**
     * Finds the first visible view whose trimmed text matches ignoring case, taps it or its
     * nearest clickable ancestor, then waits for any requests that tap made; when nothing shows
     * the text, click receives null and the test fails with an exception.
     */
    static void tapText(Activity activity, String text) {
        AppDriver.click(AppDriver.withText(activity.getWindow().getDecorView(), text));
        AppDriver.settle();
    }

    private static RecyclerView list(TabsActivity tabs) {
        return tabs.findViewById(R.id.rv_alerts);
    }

    private static String rows(TabsActivity tabs) {
        return AppDriver.texts(list(tabs));
    }

    /**
     * Climbs from the title's text view to its whole list item, then finds a button such as share
     * or delete inside that same row; it works only for rows currently laid out.
     */
    private static View row(TabsActivity tabs, String title, int id) {
        View text = AppDriver.withText(list(tabs), title);
        return list(tabs).findContainingItemView(text).findViewById(id);
    }

    /**
     * getMapAsync hands the map over in a later callback on the main looper, so the
     * AtomicReference captures it from the lambda and waitFor idles the looper until it is set.
     */
    private static GoogleMap map(Fragment screen, int id) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(id)).getMapAsync(map::set);
        AppDriver.waitFor(() -> map.get() != null);
        return map.get();
    }

    @Test
    public void alertsTabListsSearchesFiltersDeletesAndShares() throws Exception {
        TabsActivity tabs = TabsDriver.newUser();
        // The server returns six alerts, and the newest one is listed first.
        assertEquals(6, list(tabs).getAdapter().getItemCount());
        String first = AppDriver.texts(list(tabs).getChildAt(0));
        assertTrue(first, first.startsWith("Heat advisory for the city\nWeather\nTemperatures near 38 degrees expected this afternoon.\n"));
        // Index 4 is the row's fifth line, the received time in the output_date_time_format
        // pattern.
        String received = first.split("\n")[4];
        // The server stamps this alert an hour before it started: 3,600,000 ms, with up to 120,000
        // ms of slack for the format's precision and clock drift.
        long createdAgo = AppDriver.serverStarted - new SimpleDateFormat(tabs.getString(R.string.output_date_time_format), Locale.ENGLISH).parse(received).getTime();
        assertTrue(received, Math.abs(createdAgo - 3_600_000L) < 120_000L);

        // Mixed case still finds "Flooding on Canal Road", so the search ignores case.
        AppDriver.type(tabs, R.id.et_search, "canal ROAD");
        AppDriver.settle();
        assertEquals(1, list(tabs).getAdapter().getItemCount());
        assertTrue(rows(tabs).contains("Flooding on Canal Road"));
        // Emptying the search restores all six rows, which the filter checks below rely on.
        AppDriver.type(tabs, R.id.et_search, "");
        AppDriver.settle();

        AppDriver.tap(tabs, R.id.filterAlerts);
        AppDriver.settle();
        Spinner types = tabs.findViewById(R.id.alertSpinner);
        // Seven type entries; position 5 together with the High priority box leaves only the
        // chemical spill alert.
        assertEquals(7, types.getCount());
        types.setSelection(5);
        AppDriver.tap(tabs, R.id.cb_high);
        AppDriver.tap(tabs, R.id.btn_apply);
        AppDriver.settle();
        assertEquals(1, list(tabs).getAdapter().getItemCount());
        assertTrue(rows(tabs).contains("Chemical spill near North Dock"));
        AppDriver.tap(tabs, R.id.filterAlerts);
        AppDriver.settle();
        // Clear resets both the type and the priority filters, and applying it brings back all six
        // alerts.
        AppDriver.tap(tabs, R.id.tv_clear);
        AppDriver.tap(tabs, R.id.btn_apply);
        AppDriver.settle();
        assertEquals(6, list(tabs).getAdapter().getItemCount());

        AppDriver.click(row(tabs, "Lantern festival at Civic Park", R.id.ib_upload));
        // Sharing starts a chooser, and the link sits in the text of the intent it wraps.
        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LINK + "al-106", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Delete first asks for confirmation; only the positive button removes the row and shows
        // the toast.
        AppDriver.click(row(tabs, "Lantern festival at Civic Park", R.id.ib_delete));
        assertTrue(TabsDriver.dialogText().contains("delete"));
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Alert deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list(tabs).getAdapter().getItemCount());
        // Leaving the tab and coming back reloads the list, so five rows there show that the
        // deletion lasted beyond the adapter.
        AppDriver.tap(tabs, R.id.tab_more);
        AppDriver.tap(tabs, R.id.tab_alerts);
        AppDriver.settle();
        assertEquals(5, list(tabs).getAdapter().getItemCount());
        assertTrue(!rows(tabs).contains("Lantern festival"));
    }

    @Test
    public void alertsTabWithTheServerDownShowsTheErrorAndRetryFetches() {
        TabsDriver.newUser();
        // Pointed at an address where the connection fails before a fresh TabsActivity is built,
        // so its first alerts load fails.
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        AppDriver.settle();
        assertEquals("Please check your internet connection", ((TextView) AppDriver.dialog().findViewById(android.R.id.message)).getText().toString());
        // Dismissing the error dialog leaves the retry button visible instead of an empty list.
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.btn_retry).getVisibility());

        // With the URL restored, retry fetches again and the empty view is hidden.
        System.setProperty("api.url", server.baseUrl());
        AppDriver.tap(tabs, R.id.btn_retry);
        AppDriver.settle();
        assertEquals(6, list(tabs).getAdapter().getItemCount());
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void alertDetailShowsTheAlertItsAreaLayersMuteShareAndFullMap() {
        TabsActivity tabs = TabsDriver.newUser();
        AppDriver.click(AppDriver.withText(list(tabs), "Flooding on Canal Road"));
        AppDriver.settle();
        Fragment detail = TabsDriver.shown(tabs);
        assertTrue(detail instanceof AlertDetailFragmentDummy);
        String text = AppDriver.texts(detail.getView());
        assertTrue(text, text.contains("Flood\n") && text.contains("Heavy rain has flooded Canal Road"));
        // Expiry is shown as a two-digit day, a three-letter month and a four-digit year, followed
        // by a comma and the time.
        assertTrue(((TextView) tabs.findViewById(R.id.tv_expires_on)).getText().toString().matches("\\d\\d \\w{3} \\d{4}, .*"));
        // The alert image loads asynchronously, and its progress bar is hidden once the image
        // arrives.
        AppDriver.waitFor(() -> tabs.findViewById(R.id.pb_alert_image).getVisibility() == View.GONE);
        assertNotNull(((android.widget.ImageView) tabs.findViewById(R.id.iv_alert)).getDrawable());
        // The detail map starts with one marker for the alert and one polygon for its area.
        GoogleMap map = map(detail, R.id.frag_map2);
        AppDriver.waitFor(() -> map.getMarkers().size() == 1);
        assertEquals(1, map.getPolygons().size());

        // Each layer checkbox adds that layer's two place markers and removes them when unchecked;
        // the area polygon stays.
        AppDriver.tap(tabs, R.id.cb_police);
        assertEquals(1 + 2, map.getMarkers().size());
        AppDriver.tap(tabs, R.id.cb_fire);
        assertEquals(1 + 2 + 2, map.getMarkers().size());
        AppDriver.tap(tabs, R.id.cb_fire);
        assertEquals(1 + 2, map.getMarkers().size());
        assertEquals(1, map.getPolygons().size());
        // Marker 1 is a police place added after the alert marker; tapping it shows its call and
        // directions buttons.
        map.performMarkerClick(map.getMarkers().get(1));
        AppDriver.settle();
        TextView call = tabs.findViewById(R.id.btn_phone);
        AppDriver.click(call);
        // Calling dials the number exactly as the button shows it.
        assertEquals("tel:" + call.getText(), shadowOf(tabs).getNextStartedActivity().getDataString());
        AppDriver.tap(tabs, R.id.btn_map);
        assertTrue(shadowOf(tabs).getNextStartedActivity().getDataString().startsWith("google.navigation:q=9.9"));

        // Muting asks for a duration and a yes, then confirms; tapping mute on a muted alert asks
        // whether to unmute instead.
        AppDriver.tap(tabs, R.id.muteAlerts);
        AppDriver.click(AppDriver.dialog().findViewById(R.id.oneWeekMute));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.yesButton));
        AppDriver.settle();
        assertTrue(TabsDriver.dialogText().contains("The alert has been muted."));
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        AppDriver.tap(tabs, R.id.muteAlerts);
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TabsDriver.dialogText().contains("The alert has been unmuted."));
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);

        // The floating share button shares the opened alert's own link.
        AppDriver.tap(tabs, R.id.fab_share);
        assertEquals(LINK + "al-101", ((Intent) shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The full map keeps the layer choice: the alert marker plus the two police markers still
        // checked.
        AppDriver.tap(tabs, R.id.fab_resize);
        AppDriver.settle();
        assertTrue(TabsDriver.shown(tabs) instanceof AlertMapFragment);
        GoogleMap full = map(TabsDriver.shown(tabs), R.id.fragment_map);
        AppDriver.waitFor(() -> full.getMarkers().size() == 1 + 2);
        tabs.onBackPressed();
        AppDriver.settle();
        assertTrue(TabsDriver.shown(tabs) instanceof AlertDetailFragmentDummy);
    }

    @Test
    public void backBeforeTheImageArrivesThenMuteIsKeptAndAGuestSeesTheSignInPanel() {
        TabsActivity tabs = TabsDriver.newUser();
        AppDriver.click(AppDriver.withText(list(tabs), "Flooding on Canal Road"));
        AppDriver.settle();
        tabs.onBackPressed();
        // Waits 1.5 s of real time so the image reply arrives after the detail is gone; the test
        // only needs the app to survive it.
        long later = System.currentTimeMillis() + 1500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > later);
        AppDriver.click(AppDriver.withText(list(tabs), "Flooding on Canal Road"));
        AppDriver.settle();
        AppDriver.tap(tabs, R.id.muteAlerts);
        AppDriver.click(AppDriver.dialog().findViewById(R.id.oneDay));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.yesButton));
        AppDriver.settle();
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        tabs.onBackPressed();
        AppDriver.settle();
        // Reopening the alert after back must still know it is muted, so the mute button offers to
        // unmute.
        AppDriver.click(AppDriver.withText(list(tabs), "Flooding on Canal Road"));
        AppDriver.settle();
        AppDriver.tap(tabs, R.id.muteAlerts);
        assertTrue(TabsDriver.dialogText().contains("unmute"));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);

        // Clearing the signed-in user's preferences lets LoginActivity start without a session, so
        // the guest option can be taken.
        PreferenceManager.getInstance(tabs).clearUserPreferences();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.tap(login, R.id.tv_guest);
        AppDriver.settle();
        TabsActivity guest = (TabsActivity) AppDriver.next(login);
        AppDriver.settle();
        AppDriver.click(AppDriver.withText(list(guest), "Flooding on Canal Road"));
        AppDriver.settle();
        // A guest sees the sign-in panel on the detail instead of its content.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.rl_upgrade).getVisibility());
        assertEquals(guest.getString(R.string.alert_details_fragment_sign_in), ((TextView) guest.findViewById(R.id.tv_login_upgrade)).getText().toString());
        AppDriver.tap(guest, R.id.ll_upgrade_to_pro);
        Intent next = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The panel opens login, not sign-up.
        assertEquals(false, next.getBooleanExtra("signup", true));
    }

    @Test
    public void alertPreferencesLeftBeforeAFailedLoadOrSaveLeaveTheMoreTabShown() {
        TabsActivity tabs = TabsDriver.newUser();
        AppDriver.tap(tabs, R.id.tab_more);
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        // Opened directly and left at once, without settling, so the failed load replies only
        // after back has already been pressed.
        tabs.alertPreferences();
        tabs.getSupportFragmentManager().executePendingTransactions();
        tabs.onBackPressed();
        assertTrue(TabsDriver.shown(tabs) instanceof MoreFragment);
        System.setProperty("api.url", server.baseUrl());
        tapText(tabs, "Alert preferences");
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        // performClick rather than tap, so the failing save is still pending when back is pressed;
        // a late failure must not change the shown tab.
        tabs.findViewById(R.id.alertpref_save).performClick();
        tabs.onBackPressed();
        assertTrue(TabsDriver.shown(tabs) instanceof MoreFragment);
        System.setProperty("api.url", server.baseUrl());
    }

    @Test
    public void alertPreferencesLoadChangeAndSaveWhatTheListShows() {
        TabsActivity tabs = TabsDriver.newUser();
        AppDriver.tap(tabs, R.id.tab_more);
        tapText(tabs, "Alert preferences");
        // Turning these eight off leaves only Hazard and Low checked, as read back below.
        for (String off : new String[]{"Flood", "Utility", "Traffic", "Weather", "Public Safety", "High", "Medium", "Safe"})
            tapText(tabs, off);
        AppDriver.tap(tabs, R.id.alertpref_save);
        AppDriver.settle();
        assertTrue(TabsDriver.dialogText().contains("Your alert preferences have been saved."));
        // Closing the saved dialog returns to the More tab, whose "Incident reports" entry is
        // visible again.
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(AppDriver.withText(tabs.findViewById(R.id.fl_fragment_container), "Incident reports"));

        AppDriver.tap(tabs, R.id.tab_alerts);
        AppDriver.settle();
        // No alert matches Hazard with Low, so the list is empty, and because this is no error the
        // retry button stays hidden.
        assertEquals(0, list(tabs).getAdapter().getItemCount());
        assertEquals("No data available", ((TextView) tabs.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(View.GONE, tabs.findViewById(R.id.btn_retry).getVisibility());

        tabs.alertPreferences();
        AppDriver.settle();
        String checked = "";
        RecyclerView prefs = tabs.findViewById(R.id.rv_alert_types);
        // Reads only the rows laid out as children, adding the text of each checked box in order.
        for (int i = 0; i < prefs.getChildCount(); i++) {
            View box = prefs.getChildAt(i).findViewById(R.id.chkSelected);
            if (box != null && ((android.widget.CheckBox) box).isChecked())
                checked += ((TextView) box).getText() + ";";
        }
        assertEquals("Hazard;Low;", checked);
        // With Hazard off no type is selected, so saving is refused with the no-type error.
        tapText(tabs, "Hazard");
        AppDriver.tap(tabs, R.id.alertpref_save);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alertpref_text_error_no_type_selected)));
    }

    /**
     * Builds a push message Bundle, delivers it to AlertMessagingService through a started
     * command, waits until the matching notification is posted and returns the intent inside its
     * tap action, so a test can start TabsActivity as if the notification had been tapped.
     */
    private static Intent push(String id, String type) {
        Bundle message = new Bundle();
        message.putString("notification.title", "Alert " + id);
        message.putString("notification.body", "Tap to see it");
        message.putString("notification.sound", "high");
        message.putString("id", id);
        message.putString("type", type);
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(AlertMessagingService.class, new Intent(context, AlertMessagingService.class).putExtras(message))
                .create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matches by title because notifications from this test's earlier pushes stay posted;
        // "android.title" is the key under which Notification keeps its title.
        AppDriver.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> ("Alert " + id).equals(n.extras.getString("android.title"))));
        android.app.Notification posted = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> ("Alert " + id).equals(n.extras.getString("android.title"))).findFirst().get();
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesArePostedAndOpenTheAlertOrTheZone() {
        TabsDriver.newUser();
        Intent alert = push("al-103", "alert");
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, alert).setup().get();
        AppDriver.settle();
        assertTrue(TabsDriver.shown(tabs) instanceof AlertDetailFragmentDummy);
        assertEquals("Harbour Bridge lane closure", ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());

        // A pushed alert that is no longer active gets a dialog, and closing it falls back to the
        // six-alert list.
        Intent inactive = push("al-105", "alert");
        TabsActivity again = Robolectric.buildActivity(TabsActivity.class, inactive).setup().get();
        AppDriver.settle();
        assertTrue(TabsDriver.dialogText().contains("Alert not active"));
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        AppDriver.settle();
        assertEquals(6, list(again).getAdapter().getItemCount());

        // A location fix and location permissions are granted before the SafetyZone push, so the
        // map tab can open with a position.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.9312);
        fix.setLongitude(76.2673);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent zone = push("sz-2", "SafetyZone");
        TabsActivity map = Robolectric.buildActivity(TabsActivity.class, zone).setup().get();
        // settle runs inside the condition because the zone dialog appears only after several
        // rounds of queued work, not after a single one.
        AppDriver.waitFor(() -> {
            AppDriver.settle();
            return TabsDriver.shown(map) instanceof SafetyZoneDialogFragment;
        });
        assertTrue(map.findViewById(R.id.tab_map).isSelected());
        assertTrue(AppDriver.texts(TabsDriver.shown(map).getView()).contains("Central Bus Terminus"));
        // back shows the zones, the detail opens only once
        map.onBackPressed();
        AppDriver.settle();
        GoogleMap zones = map(TabsDriver.shown(map), R.id.fragment_main_map);
        // Behind the dialog the main map shows both safety zones as polygons.
        AppDriver.waitFor(() -> zones.getPolygons().size() == 2);
        AppDriver.settle();
        assertTrue(TabsDriver.shown(map) instanceof MainMapsFragment);
    }
}
