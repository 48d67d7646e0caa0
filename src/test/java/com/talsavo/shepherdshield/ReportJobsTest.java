/*
 * Drives the incident reports for a new account: the empty list, a new report, a second photo
 * attempt after storage is denied, and deletion from the list. The private send helper taps send
 * and checks the toast. Its calls, placed in order, show the order in which the form checks its
 * fields: time, title, description, then place. Once every field is filled, the test compares the
 * list with the server's copy. Deleting the only row then empties both.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.reportit.ReportItFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The incident reports: the list of my reports, a new report with its time, place and photo, and
 * deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    /**
     * Taps send on a form that is still incomplete and expects the toast for the given string
     * resource, which names the first field the form finds missing.
     */
    private static void send(TabsActivity tabs, int message) {
        TabsDriver.tap(tabs, R.id.reportit_send);
        assertEquals(tabs.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportIsSentWithTimePlaceAndPhotoThenDeleted() {
        TabsActivity tabs = TabsDriver.newUser();
        TabsDriver.more(tabs, tabs.getString(R.string.more_reports));
        assertTrue(TabsDriver.screen(tabs).contains(tabs.getString(R.string.alert_no_data_available)));

        TabsDriver.tap(tabs, R.id.iv_add);
        assertTrue(TabsDriver.shown(tabs) instanceof ReportItFragment);
        send(tabs, R.string.validation_report_time);
        TabsDriver.tap(tabs, R.id.reportit_occurence);
        // Month 0 is January for the date picker; confirming the date opens a time picker, which
        // the next lines take from the shown dialogs and answer.
        TabsDriver.pickDate(2026, 0, 15);
        TimePickerDialog time = (TimePickerDialog) AppDriver.dialog();
        // 14:05 in 24-hour form is shown as 02:05 PM in the occurrence field.
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TabsDriver.screen(tabs).contains("15-January-2026 02:05 PM"));
        send(tabs, R.string.validation_report_title);
        AppDriver.type(tabs, R.id.reportit_title, "Broken street light");
        send(tabs, R.string.validation_report_description);
        AppDriver.type(tabs, R.id.reportit_desc, "The lane is dark at night.");
        send(tabs, R.string.validation_report_place);

        TabsDriver.tap(tabs, R.id.tv_add_location);
        TabsDriver.pickPlace(tabs, "Fish market", 9.95, 76.26);
        TabsDriver.tap(tabs, R.id.tv_image_upload);
        // The first photo tap asks for storage; granting it and replaying the result lets the
        // chooser open, and pickPhoto answers that chooser.
        ShadowActivity.PermissionsRequest asked = shadowOf(tabs).getLastRequestedPermission();
        shadowOf(tabs.getApplication()).grantPermissions(asked.requestedPermissions);
        tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TabsDriver.pickPhoto(tabs);
        // storage taken back and denied when asked again: no chooser, the user is told
        shadowOf(tabs.getApplication()).denyPermissions(asked.requestedPermissions);
        TabsDriver.tap(tabs, R.id.tv_image_upload);
        asked = shadowOf(tabs).getLastRequestedPermission();
        // The denial is delivered as the activity's permission result, and the screen answers with
        // the toast checked next.
        tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(tabs.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        // the last screen started is the permission request, not the chooser
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(tabs).getNextStartedActivityForResult().intent.getAction());
        TabsDriver.tap(tabs, R.id.reportit_send);
        // With every field filled, send opens a confirmation dialog; its negative button closes
        // it, after which the list shows the new report.
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_incident_reported)));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(TabsDriver.screen(tabs).contains("Broken street light\nThe lane is dark at night.\n"));
        JsonObject sent = TabsDriver.server("Incidents/getUserIncidentsList").getAsJsonArray().get(0).getAsJsonObject();
        // The location is sent as an array holding the picked 9.95 and 76.26 in that order.
        assertEquals("[9.95,76.26]", sent.get("incidentLocation").toString());
        // Exactly one image is held: the first pick went through and the denied second attempt
        // added none.
        assertEquals(1, sent.getAsJsonArray("incidentImages").size());

        // Row 0 is the only report; its delete button asks for confirmation, and the positive
        // button confirms it.
        TabsDriver.inRow(tabs, R.id.rv_alerts, 0, R.id.ib_delete).performClick();
        TabsDriver.button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TabsDriver.screen(tabs).contains(tabs.getString(R.string.alert_no_data_available)));
        assertEquals(0, TabsDriver.server("Incidents/getUserIncidentsList").getAsJsonArray().size());
    }
}
