/*
 * Robolectric tests of the Emergency tab and of adding, editing and deleting emergency contacts
 * from the More tab, run against an API server started before each test. Each test signs in or
 * creates a user through TabsDriver, taps and types, then checks screen text, dialog text, toasts,
 * dialed numbers or the server's stored list. A dialer is registered only partway through a test,
 * so the first call shows the no-dialer alert.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.editemergency.EditEmergencyContactFragment;
import com.talsavo.shepherdshield.views.tabs.reportit.ReportItFragment;
import com.talsavo.shepherdshield.views.tabs.reportit.ReportListingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The Emergency tab and the emergency contacts kept from the More tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyJobsTest {

    /**
     * Kept so a test that aims "api.url" elsewhere can point it back at this server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }


    /**
     * getNextStartedActivity takes the intent off the queue, so each call reads a new dial;
     * "tel:911" gives "911".
     */
    private static String dialed(TabsActivity tabs) {
        return shadowOf(tabs).getNextStartedActivity().getData().getSchemeSpecificPart();
    }

    /**
     * Registers an activity for ACTION_DIAL with "tel" and CATEGORY_DEFAULT so the app's dial
     * intents resolve instead of drawing the no-dialer alert.
     */
    private static void addDialer(TabsActivity tabs) {
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        ShadowPackageManager packages = shadowOf(tabs.getPackageManager());
        packages.addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        packages.addIntentFilterForActivity(dialer, filter);
    }

    @Test
    public void emergencyTabListsTheContactsAndDials() throws Exception {
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        TabsDriver.tap(tabs, R.id.tab_emergency);
        // Each row prints the initials, the name and the number, in the order the server lists
        // them.
        assertTrue(TabsDriver.screen(tabs).contains("AV\nAnil Varma\n555-0311\nLT\nLeela Thomas\n555-0312\n"));

        TabsDriver.tap(tabs, R.id.call_police);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_no_dialer_found)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);

        addDialer(tabs);
        // Row 1 is the second contact, so the number dialed is Leela Thomas's.
        TabsDriver.inRow(tabs, R.id.rv_emergency, 1, R.id.iv_call).performClick();
        assertEquals("555-0312", dialed(tabs));
        TabsDriver.tap(tabs, R.id.call_police);
        assertEquals("911", dialed(tabs));
        TabsDriver.tap(tabs, R.id.sos);
        assertEquals("555-0100", dialed(tabs));

        TabsDriver.tap(tabs, R.id.report_it);
        assertTrue(TabsDriver.shown(tabs) instanceof ReportItFragment);
        // Back from the report form returns to the report listing.
        tabs.onBackPressed();
        assertTrue(TabsDriver.shown(tabs) instanceof ReportListingFragment);
    }

    /**
     * Opens the form, fills both fields and saves; the resulting dialog stays open for the caller
     * to check and close.
     */
    private static void addContact(TabsActivity tabs, String name, String number) {
        TabsDriver.tap(tabs, R.id.iv_add);
        AppDriver.type(tabs, R.id.contactName, name);
        AppDriver.type(tabs, R.id.contactCellPhone, number);
        TabsDriver.tap(tabs, R.id.addorsaveContact);
    }

    @Test
    public void contactsAreAddedEditedAndDeletedUpToFive() {
        TabsActivity tabs = TabsDriver.newUser();
        TabsDriver.tap(tabs, R.id.tab_emergency);
        assertTrue(TabsDriver.screen(tabs).contains(tabs.getString(R.string.alert_no_data_available)));

        TabsDriver.more(tabs, tabs.getString(R.string.more_contacts));
        assertTrue(TabsDriver.shown(tabs) instanceof EditEmergencyContactFragment);
        // A name of one space draws the name-required alert, so blank names are refused after
        // trimming.
        addContact(tabs, " ", "555-010-0200");
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_contact_name_required)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.type(tabs, R.id.contactName, "Ravi Kumar");
        // "555-0200 " draws the phone-required alert, while "555-010-0200" below is accepted.
        AppDriver.type(tabs, R.id.contactCellPhone, "555-0200 ");
        TabsDriver.tap(tabs, R.id.addorsaveContact);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_contact_phone_required)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.type(tabs, R.id.contactCellPhone, "555-010-0200");
        TabsDriver.tap(tabs, R.id.addorsaveContact);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_contact_added)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TabsDriver.screen(tabs).contains("RK\nRavi Kumar\n555-010-0200\n"));

        // Editing fills the form with the saved name and number.
        TabsDriver.inRow(tabs, R.id.rv_emergency, 0, R.id.iv_edit).performClick();
        AppDriver.settle();
        assertTrue(TabsDriver.screen(tabs).contains("[Ravi Kumar]\n[555-010-0200]\n"));
        // The double space is kept as typed in the list that follows.
        AppDriver.type(tabs, R.id.contactName, "Ravi  Menon");
        TabsDriver.tap(tabs, R.id.addorsaveContact);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_contact_updated)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TabsDriver.screen(tabs).contains("RM\nRavi  Menon\n555-010-0200\n"));

        // The first delete is dismissed with the negative button, so the row stays; the second
        // confirms and the list empties.
        TabsDriver.inRow(tabs, R.id.rv_emergency, 0, R.id.iv_delete).performClick();
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TabsDriver.screen(tabs).contains("Ravi  Menon"));
        TabsDriver.inRow(tabs, R.id.rv_emergency, 0, R.id.iv_delete).performClick();
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(tabs.getString(R.string.alert_contact_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(TabsDriver.screen(tabs).contains(tabs.getString(R.string.alert_no_data_available)));

        addContact(tabs, "Ravi Kumar", "555-010-0200");
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        // "555 010 0200" counts as the number already saved as "555-010-0200".
        addContact(tabs, "Ravi again", "555 010 0200");
        assertTrue(TabsDriver.dialogText().contains("This number is already in your emergency contacts"));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        tabs.onBackPressed();

        // Friends 2 to 5 join the re-added contact, making five.
        for (int i = 2; i <= 5; i++) {
            addContact(tabs, "Friend " + i, "555-010-020" + i);
            TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        }
        // A sixth add is refused with the maxed alert.
        TabsDriver.tap(tabs, R.id.iv_add);
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_add_contact_maxed)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);

        // the last row, tapped as a delete refreshes the list and drops it, has no position
        View edit = TabsDriver.inRow(tabs, R.id.rv_emergency, 4, R.id.iv_edit);
        View delete = TabsDriver.inRow(tabs, R.id.rv_emergency, 4, R.id.iv_delete);
        // Deleting row 0 leaves four contacts, so the edit and delete views captured from the old
        // fifth row no longer act: the screen stays on the contact editor and the server keeps
        // four.
        TabsDriver.inRow(tabs, R.id.rv_emergency, 0, R.id.iv_delete).performClick();
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        edit.performClick();
        delete.performClick();
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TabsDriver.shown(tabs) instanceof EditEmergencyContactFragment);
        assertEquals(4, TabsDriver.server("Members/getEmergencyContactsList").getAsJsonObject().getAsJsonArray("contactList").size());
    }

    @Test
    public void emergencyTabWithServerDownShowsTheErrorAndRetryLoads() {
        TabsActivity tabs = TabsDriver.signIn("demo@example.com", "demo1234");
        // Nothing answers on port 1 of the loopback address, so loading the tab fails with the
        // connection message and a retry button.
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        TabsDriver.tap(tabs, R.id.tab_emergency);
        assertTrue(TabsDriver.dialogText().contains("Please check your internet connection"));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TabsDriver.screen(tabs).endsWith("Emergency contacts\nPlease check your internet connection\nRetry\n"));

        // With the URL back on the server, retry loads the two contacts.
        System.setProperty("api.url", server.baseUrl());
        TabsDriver.tap(tabs, R.id.btn_retry);
        assertTrue(TabsDriver.screen(tabs).endsWith("Emergency contacts\nAV\nAnil Varma\n555-0311\nLT\nLeela Thomas\n555-0312\n"));
    }
}
