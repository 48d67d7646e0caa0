/*
 * Drives a newly created user through the saved-locations screen of the More tab. One location is
 * added, then moved and renamed through its edit icon, then deleted. After that, five more fill
 * the list until the add button refuses a sixth. The private name and add helpers chain
 * TabsDriver's tap and place picking to the naming dialog, and each save ends in AppDriver.settle
 * before the next step reads the screen.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The saved locations kept from the More tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    @Before
    public void setUp() {
        // Starts the server the drivers talk to before each test; its return value is not needed
        // here.
        AppDriver.startServer();
    }

    /**
     * The naming dialog after a place was picked: the name, then its button.
     */
    private static void name(String name) {
        // Takes whatever dialog AppDriver.dialog reports, so this only works right after pickPlace
        // has opened the naming dialog.
        Dialog naming = AppDriver.dialog();
        ((EditText) naming.findViewById(R.id.et_name)).setText(name);
        naming.findViewById(R.id.btn_save).performClick();
        // Settling lets the save request answer and the list redraw before the caller reads the
        // screen or opens the next dialog.
        AppDriver.settle();
    }

    /**
     * Every location added through here shares longitude 76.26; only the latitude and the name
     * vary.
     */
    private static void add(TabsActivity tabs, String place, double lat, String name) {
        TabsDriver.tap(tabs, R.id.addNewLocation);
        TabsDriver.pickPlace(tabs, place, lat, 76.26);
        name(name);
    }

    @Test
    public void locationsAreAddedEditedAndDeletedUpToTheLimit() {
        TabsActivity tabs = TabsDriver.newUser();
        TabsDriver.more(tabs, tabs.getString(R.string.more_locations));
        assertTrue(TabsDriver.screen(tabs).contains(tabs.getString(R.string.alert_no_data_available)));

        TabsDriver.tap(tabs, R.id.addNewLocation);
        TabsDriver.pickPlace(tabs, "Civic Park", 9.93, 76.26);
        // The naming dialog quotes the picked place in brackets before any name is typed.
        assertTrue(TabsDriver.dialogText().contains("[Civic Park]\n"));
        name("Gym");
        assertTrue(TabsDriver.screen(tabs).contains("Gym\nCivic Park, Harbourtown\n"));

        // Row 0 is the only saved location at this point; its edit icon reopens the place picker
        // for that same entry.
        TabsDriver.inRow(tabs, R.id.rv_security_or_loc, 0, R.id.iv_edit).performClick();
        TabsDriver.pickPlace(tabs, "North Dock", 9.97, 76.25);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.add_location_text_update)));
        name("Work");
        // An edit ends in a confirmation dialog instead of going straight back to the list, so it
        // is closed with its negative button before the list is checked.
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_location_updated)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TabsDriver.screen(tabs).contains("Work\nNorth Dock, Harbourtown\n"));
        // The stored coordinates equal the newly picked pair, latitude then longitude, which shows
        // the edit moved the entry and did not only rename it.
        assertEquals("[9.97,76.25]", TabsDriver.server("Members/getMobileUserSavedLocations").getAsJsonArray().get(0)
                .getAsJsonObject().getAsJsonObject("location").get("coordinates").toString());

        TabsDriver.inRow(tabs, R.id.rv_security_or_loc, 0, R.id.iv_delete).performClick();
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(tabs.getString(R.string.alert_location_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(TabsDriver.screen(tabs).contains(tabs.getString(R.string.alert_no_data_available)));

        // Latitudes run from 9.91 to 9.95 (9.9 + i / 100), so each of the five entries is a
        // different place.
        for (int i = 1; i <= 5; i++)
            add(tabs, "Place " + i, 9.9 + i / 100.0, "Spot " + i);
        assertEquals(5, ((RecyclerView) tabs.findViewById(R.id.rv_security_or_loc)).getAdapter().getItemCount());
        // With five saved, the add button shows the maximum error toast instead of opening the
        // picker, which makes five the limit.
        TabsDriver.tap(tabs, R.id.addNewLocation);
        assertEquals(tabs.getString(R.string.add_location_text_location_maximum_error), ShadowToast.getTextOfLatestToast());
    }
}
