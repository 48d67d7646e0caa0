/*
 * Checks the map-based screens against a local ApiServer. The device position is simulated through
 * the LocationManager shadow, and setUp grants the location permissions. The helpers reach into
 * fragments: shown returns what sits in the tab container, map pulls the GoogleMap out of a
 * SupportMapFragment by idling the main looper until getMapAsync calls back, and row lays out a
 * RecyclerView so its view holders exist. Tests that point api.url at a closed port count on
 * tearDown to put the server's URL back.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.TileProvider;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.models.SafetyZone;
import com.talsavo.shepherdshield.services.SafetyForegroundService;
import com.talsavo.shepherdshield.views.tabs.IUpdateLocation;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.map.MainMapsFragment;
import com.talsavo.shepherdshield.views.tabs.map.SafetyZoneDialogFragment;
import com.talsavo.shepherdshield.views.tabs.safetyservices.SafetyServicesFragment;
import com.talsavo.shepherdshield.views.tabs.security.SecurityDetailsFragment;
import com.talsavo.shepherdshield.views.tabs.security.SecurityToolsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.ApiServer;

/**
 * The Map tab, the Security tools tab, the safety-services screen and TestActivity against the
 * API stand-in, and the TabsActivity location rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MapJobsTest {

    /**
     * Default device position used by setUp and by the tests that move the user back into town.
     */
    private static final double TOWN_LAT = 9.9312, TOWN_LNG = 76.2673;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown and the error tests can restore api.url to this server's address.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
        place(TOWN_LAT, TOWN_LNG);
        // Granting both location permissions lets TabsActivity read the simulated fix; the last
        // test denies them again to reach the stored-location and error answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Tests that set api.url to port 1 may fail before restoring it, so the server's base URL
        // is written back after every test.
        System.setProperty("api.url", server.baseUrl());
    }

    /**
     * Pushes a GPS fix stamped with the current time into the shadow LocationManager, which the
     * app's later location reads receive.
     */
    private void place(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Returns null when nothing has been added to the container, as with TestActivity.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    /**
     * A map fragment placed directly in the activity is found through the activity's manager; one
     * nested in the shown fragment is found through that fragment's child manager.
     */
    private static GoogleMap map(FragmentActivity activity, int id) {
        Fragment host = shown(activity);
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) (host == null ? activity.getSupportFragmentManager() : host.getChildFragmentManager())
                .findFragmentById(id)).getMapAsync(map::add);
        // getMapAsync delivers its map on the main looper, so idling the looper is what fills the
        // list; get(0) throws if the callback has not run.
        shadowOf(Looper.getMainLooper()).idle();
        return map.get(0);
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        // Measuring and laying out the list in a fixed 1000 by 3000 box creates the view holders;
        // without it findViewHolderForAdapterPosition finds none.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers a made-up activity for the intent, so code that queries the package manager for a
     * handler, such as the call icon, finds one.
     */
    private void installApp(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "some.app";
        app.activityInfo.name = "some.app.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void mapTabDrawsTheHeatMapThenTheZonesAndATappedZoneShowsItsDetail() {
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        AppDriver.tap(tabs, R.id.tab_map);
        AppDriver.settle();
        GoogleMap map = map(tabs, R.id.fragment_main_map);
        // The heat map is drawn as a single tile overlay.
        assertEquals(1, map.getTileOverlays().size());
        TileProvider heat = map.getTileOverlays().get(0).getTileProvider();
        // At zoom 10 the town (76.27, 9.93) falls in tile x 728, y 483, so that tile holds data,
        // while tile 0,0 is far from any data and gets NO_TILE.
        assertNotEquals(TileProvider.NO_TILE, heat.getTile(728, 483, 10));
        assertEquals(TileProvider.NO_TILE, heat.getTile(0, 0, 10));

        AppDriver.tap(tabs, R.id.rb_safety_zone);
        AppDriver.settle();
        AppDriver.waitFor(() -> map.getMarkers().size() > 0);
        // Switching to safety zones removes the heat overlay and draws the zones as two circles
        // and two polygons.
        assertEquals(0, map.getTileOverlays().size());
        assertEquals(2, map.getCircles().size());
        assertEquals(2, map.getPolygons().size());
        for (Polygon polygon : map.getPolygons()) {
            // Each polygon carries its SafetyZone as tag; a High threat gets the high transparent
            // fill and any other threat gets the medium one.
            boolean high = ((SafetyZone) polygon.getTag()).getThreatColor().equals("High");
            assertEquals(ContextCompat.getColor(context, high ? R.color.polygon_high_tran : R.color.polygon_med_tran), polygon.getFillColor());
        }

        // the zones are one cluster from afar: a tap zooms in, a zone's own marker opens its detail
        map.performMarkerClick(map.getMarkers().get(0));
        // Position of one zone's own marker, which only appears once the cluster has split after
        // the zoom.
        LatLng nightMarket = new LatLng(9.933, 76.262);
        // The zoom and re-clustering finish asynchronously, hence the wait before searching the
        // markers.
        AppDriver.waitFor(() -> map.getMarkers().stream().anyMatch(marker -> marker.getPosition().equals(nightMarket)));
        for (Marker marker : map.getMarkers())
            if (marker.getPosition().equals(nightMarket))
                map.performMarkerClick(marker);
        AppDriver.settle();
        // The zone detail replaces the map in the container; closing it brings MainMapsFragment
        // back.
        assertTrue(shown(tabs) instanceof SafetyZoneDialogFragment);
        assertEquals("Harassment", text(tabs, R.id.tv_threat_type));
        assertEquals("Night Market Lane, Harbourtown", text(tabs, R.id.tv_threat_address));
        AppDriver.tap(tabs, R.id.iv_close);
        AppDriver.settle();
        assertTrue(shown(tabs) instanceof MainMapsFragment);

        // a zone drawn as a shape opens its detail too
        AppDriver.tap(tabs, R.id.rb_safety_zone);
        // Reopening safety zones redraws the shapes, so the test waits for both circles before
        // clicking one.
        AppDriver.waitFor(() -> map.getCircles().size() == 2);
        // A circle click opens the same detail fragment as a marker; the first circle here is the
        // bus terminus zone.
        map.performCircleClick(map.getCircles().get(0));
        AppDriver.settle();
        assertEquals("Central Bus Terminus, Harbourtown", text(tabs, R.id.tv_threat_address));
        AppDriver.tap(tabs, R.id.iv_close);
        AppDriver.tap(tabs, R.id.rb_safety_zone);
        AppDriver.waitFor(() -> map.getPolygons().size() == 2);
        // Polygon clicks also open the detail, showing the first polygon's address.
        map.performPolygonClick(map.getPolygons().get(0));
        AppDriver.settle();
        assertEquals("Old Warehouse District, Harbourtown", text(tabs, R.id.tv_threat_address));
    }

    @Test
    public void usersAskToShareTheLocationAndAllowShowsThem() {
        // A new user has not agreed to share their location, so the users layer first shows the
        // allow prompt and no markers.
        TabsActivity tabs = TabsDriver.newUser();
        AppDriver.tap(tabs, R.id.tab_map);
        AppDriver.settle();
        GoogleMap map = map(tabs, R.id.fragment_main_map);
        AppDriver.tap(tabs, R.id.rb_users);
        AppDriver.settle();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_allow_location).getVisibility());
        assertEquals(0, map.getMarkers().size());

        AppDriver.tap(tabs, R.id.btn_allow);
        AppDriver.settle();
        // Allowing stores the share flag and loads the nearby users, so the test waits for more
        // than one marker.
        AppDriver.waitFor(() -> map.getMarkers().size() > 1);
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_allow_location).getVisibility());
        assertTrue(PreferenceManager.getInstance(tabs).isShareLocation());
        Set<LatLng> users = new HashSet<>();
        for (Marker marker : map.getMarkers())
            users.add(marker.getPosition());
        // One of the nearby users sits at 9.925, 76.27.
        assertTrue(users.contains(new LatLng(9.925, 76.27)));

        // sharing is on now: the users show without the prompt
        AppDriver.tap(tabs, R.id.rb_heat_map);
        // Leaving for the heat map and coming back shows that the stored flag, not the earlier
        // tap, now skips the prompt.
        AppDriver.settle();
        AppDriver.tap(tabs, R.id.rb_users);
        AppDriver.settle();
        AppDriver.waitFor(() -> map.getMarkers().size() > 1);
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_allow_location).getVisibility());
    }

    @Test
    public void noZonesNearShowsNoDataAndRetryRefetchesAfterAnErrorToo() {
        // A fix far from the town, so the zone query finds nothing near the user.
        place(51.5, -0.12);
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        AppDriver.tap(tabs, R.id.tab_map);
        AppDriver.settle();
        GoogleMap map = map(tabs, R.id.fragment_main_map);
        AppDriver.tap(tabs, R.id.rb_safety_zone);
        AppDriver.settle();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(tabs.getString(R.string.alert_no_data_available), text(tabs, R.id.tv_empty));
        assertTrue(map.getCircles().isEmpty());

        // Nothing listens on port 1 on localhost, so the retry becomes a connection error.
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        AppDriver.tap(tabs, R.id.btn_retry);
        AppDriver.settle();
        assertEquals("Please check your internet connection", text(tabs, R.id.tv_empty));
        // The error also opens a dialog, which is dismissed so later taps reach the screen.
        AppDriver.dialog().dismiss();

        System.setProperty("api.url", server.baseUrl());
        // The fix is moved back to town before retrying, so the refetch has zones to find: two
        // circles, with the empty view gone.
        place(TOWN_LAT, TOWN_LNG);
        AppDriver.tap(tabs, R.id.btn_retry);
        AppDriver.settle();
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(2, map.getCircles().size());
    }

    @Test
    public void securityToolsListVendorsTheirMarkersCallsAndInfoWindow() {
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        AppDriver.tap(tabs, R.id.tab_security);
        AppDriver.settle();
        // The tools list starts with these two categories, in this order.
        assertTrue(AppDriver.texts(tabs.findViewById(R.id.rv_security_or_loc)).startsWith("Home Security Systems\nCCTV Installers\n"));
        row(tabs, R.id.rv_security_or_loc, 0).findViewById(R.id.tl_tool).performClick();
        AppDriver.settle();
        assertTrue(shown(tabs) instanceof SecurityDetailsFragment);
        // The detail fragment is pushed on the back stack under the name toolsdetail, which the
        // toolbar's up button later pops.
        assertEquals("toolsdetail", tabs.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        assertEquals("Home Security Systems", text(tabs, R.id.tv_title));
        GoogleMap map = map(tabs, R.id.frag_map);
        // The first category has three vendors, one marker each.
        assertEquals(3, map.getMarkers().size());

        // a row moves the camera to its vendor's marker
        View second = row(tabs, R.id.rv_vendors, 1);
        second.findViewById(R.id.tl_location).performClick();
        // Rows and markers share their order, so the row at index 1 centres the camera on marker
        // 1.
        assertEquals(map.getMarkers().get(1).getPosition(), map.getCameraPosition().target);

        // the call icon: a dialog without a dialer, the dialer with one
        second.findViewById(R.id.iv_call).performClick();
        // Before installApp, no activity handles ACTION_DIAL, so the call icon shows the no-dialer
        // dialog instead.
        assertEquals(tabs.getString(R.string.alert_no_dialer_found),
                ((TextView) AppDriver.dialog().findViewById(android.R.id.message)).getText().toString());
        AppDriver.dialog().dismiss();
        String phone = ((TextView) second.findViewById(R.id.tv_phone)).getText().toString();
        // The dial intent carries the row's phone number as a tel URI; once it is registered, the
        // second tap starts the dialer with that data.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        installApp(dial);
        second.findViewById(R.id.iv_call).performClick();
        assertEquals(dial.getData(), shadowOf(tabs).getNextStartedActivity().getData());

        // a marker opens its info window with the web link and directions; a second tap hides it
        Marker first = map.getMarkers().get(0);
        map.performMarkerClick(first);
        AppDriver.settle();
        String link = text(tabs, R.id.tv_uri);
        // The info window shows the vendor's web link, which must be an https address.
        assertTrue(link.startsWith("https://"));
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        tabs.findViewById(R.id.btn_uri).performClick();
        assertEquals(link, shadowOf(tabs).getNextStartedActivity().getDataString());
        tabs.findViewById(R.id.btn_map).performClick();
        // Directions start a navigation intent built from the marker's latitude and longitude
        // joined by a comma.
        assertEquals("google.navigation:q=" + first.getPosition().latitude + "," + first.getPosition().longitude,
                shadowOf(tabs).getNextStartedActivity().getDataString());
        map.performMarkerClick(first);
        // A second click on the same marker hides the info window and removes its views.
        assertEquals(null, tabs.findViewById(R.id.tv_uri));

        // The toolbar's navigation icon is its ImageButton child; clicking it pops the detail and
        // returns to the tools list.
        Toolbar toolbar = tabs.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        AppDriver.settle();
        assertTrue(shown(tabs) instanceof SecurityToolsFragment);
    }

    @Test
    public void securityToolsErrorShowsTheMessageAndRetryRefetches() {
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        AppDriver.tap(tabs, R.id.tab_security);
        AppDriver.settle();
        // The tab's first fetch fails against the closed port and shows the connection message in
        // the empty view.
        assertEquals("Please check your internet connection", text(tabs, R.id.tv_empty));
        AppDriver.dialog().dismiss();
        System.setProperty("api.url", server.baseUrl());
        AppDriver.tap(tabs, R.id.btn_retry);
        AppDriver.settle();
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_empty).getVisibility());
        // Retry against the restored server replaces the empty view with the tool categories.
        assertTrue(AppDriver.texts(tabs.findViewById(R.id.rv_security_or_loc)).contains("Locksmiths"));
    }

    @Test
    public void moreTabOpensThePoliceFireAndHospitalsNearTheUser() {
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        AppDriver.tap(tabs, R.id.tab_more);
        ExpandableListView more = tabs.findViewById(R.id.more_exp_list);
        // Clicks whichever visible group row holds the safety services title.
        for (int i = 0; i < more.getChildCount(); i++)
            if (AppDriver.texts(more.getChildAt(i)).contains(tabs.getString(R.string.more_safety_services)))
                more.performItemClick(more.getChildAt(i), i, more.getItemIdAtPosition(i));
        AppDriver.settle();
        assertTrue(shown(tabs) instanceof SafetyServicesFragment);
        GoogleMap map = map(tabs, R.id.safety_services_map);
        AppDriver.waitFor(() -> map.getMarkers().size() > 0);
        Set<String> places = new HashSet<>();
        for (Marker marker : map.getMarkers())
            places.add(marker.getTitle());
        // The count of distinct titles matches the nine markers, so no place is drawn twice.
        assertEquals(9, map.getMarkers().size());
        assertEquals(9, places.size());
        assertTrue(places.contains("Harbourtown Central Police Station") && places.contains("Harbourtown Fire Station")
                && places.contains("St. Clara General Hospital"));
        // Hilltop Police Station must not be among the places shown near the user.
        assertFalse(places.contains("Hilltop Police Station"));
    }

    @Test
    public void aVendorRowTappedBeforeTheMapIsReadyLeavesTheScreenWorking() {
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        AppDriver.tap(tabs, R.id.tab_security);
        row(tabs, R.id.rv_security_or_loc, 0).findViewById(R.id.tl_tool).performClick();
        // the vendors' rows show as their reply arrives; the map is made ready after that
        RecyclerView vendors;
        // Runs main-looper tasks one at a time until the vendor rows exist, so the row is tapped
        // while the map may still be getting ready.
        while ((vendors = tabs.findViewById(R.id.rv_vendors)) == null || vendors.getAdapter().getItemCount() == 0)
            shadowOf(Looper.getMainLooper()).runOneTask();
        row(tabs, R.id.rv_vendors, 1).findViewById(R.id.tl_location).performClick();
        AppDriver.settle();
        GoogleMap map = map(tabs, R.id.frag_map);
        // The early tap must not stop the map from getting all three vendor markers.
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void testActivityShowsItsOneMarker() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        GoogleMap map = map(activity, R.id.frag_map);
        assertEquals(1, map.getMarkers().size());
        // TestActivity draws one marker and sets the camera target to this fixed position.
        assertEquals(new LatLng(9.5122581, 76.6081485), map.getCameraPosition().target);
    }

    @Test
    public void tabsAnswerTheDeviceOrStoredLocationAndStartTheSafetyServicesThere() throws Exception {
        // With both permissions denied and nothing stored, getLastKnownLocation can only answer
        // error.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        IUpdateLocation listener = new IUpdateLocation() {
            @Override
            public void updateLocation(Location location) {
                answers.add(location.getLatitude() + "," + location.getLongitude());
            }

            @Override
            public void error() {
                answers.add("error");
            }
        };
        // The three calls answer, in order: error with no permission and nothing stored; the
        // stored 9.95, 76.25 once it is saved; the simulated town fix once fine location is
        // granted, which arrives when the looper idles.
        tabs.getLastKnownLocation(listener);
        PreferenceManager.getInstance(context).setLastKnownLocation(9.95, 76.25);
        tabs.getLastKnownLocation(listener);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tabs.getLastKnownLocation(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error", "9.95,76.25", TOWN_LAT + "," + TOWN_LNG), answers);

        // the device's answer is kept, and the next start fetches the safety services there
        tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        Intent started;
        do
            started = shadowOf(tabs).getNextStartedService();
        while (!started.getComponent().getClassName().equals(SafetyForegroundService.class.getName()));
        // The service is started with the town fix from the third call as its lat and long extras.
        assertEquals(TOWN_LAT, started.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(TOWN_LNG, started.getDoubleExtra("long", 0), 1e-9);

        // the service fetches them, keeps them in its file and stops
        SafetyForegroundService service = Robolectric.buildService(SafetyForegroundService.class, started).create().startCommand(0, 1).get();
        AppDriver.settle();
        // After one fetch the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The fetched services are written to the app's safety_services file, which must include
        // the town's central police station.
        assertTrue(new String(java.nio.file.Files.readAllBytes(context.getFileStreamPath("safety_services").toPath())).contains("Harbourtown Central Police Station"));
    }
}
