/*
 * Walks one newly signed-up account through the profile opened from the More menu. It first checks
 * the fields the server returned, then checks that an update with no gender chosen is refused. It
 * then edits name, phone, gender, birth date, address and photo, and checks both the redrawn
 * screen and the server's copy. The starting values come from TabsDriver.signUp, which typed Ann
 * Lee and picked 5 March 2001. The test ends by checking that the upgrade row opens the upgrade
 * screen.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.profile.EditProfileFragment;
import com.talsavo.shepherdshield.views.tabs.profile.ProfileFragment;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.UpgradetoProFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile: what the server holds, and editing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
    }

    @Test
    public void profileShowsWhatTheServerHoldsAndTakesTheEdits() {
        TabsActivity tabs = TabsDriver.newUser();
        TabsDriver.more(tabs, tabs.getString(R.string.more_profile));
        String shown = TabsDriver.screen(tabs);
        // The line under the name is the account type, reg, the same value UpgradeJobsTest reads
        // back as the stored user type.
        assertTrue(shown, shown.contains("Ann Lee\nreg\n"));
        // Sign-up picked spinner position 2, shown here as Female, and date-picker month 2, which
        // the zero-based picker treats as March, hence 05-Mar-2001.
        assertTrue(shown, shown.contains("Female\n05-Mar-2001\n"));

        TabsDriver.tap(tabs, R.id.profileEdit);
        assertTrue(TabsDriver.shown(tabs) instanceof EditProfileFragment);
        Spinner gender = tabs.findViewById(R.id.et_gender);
        // Position 0 of the gender spinner counts as no choice, so the update is refused with the
        // toast below.
        gender.setSelection(0);
        TabsDriver.tap(tabs, R.id.btn_update_profile);
        assertEquals("Please Choose Gender", ShadowToast.getTextOfLatestToast());

        gender.setSelection(1);
        AppDriver.type(tabs, R.id.et_name, "Ann Marie");
        AppDriver.type(tabs, R.id.et_phone, "555-0399");
        TabsDriver.tap(tabs, R.id.signup_dateandtime);
        // Month 6 is July in the zero-based date picker, which is why the profile later reads
        // 20-Jul-1999.
        TabsDriver.pickDate(1999, 6, 20);
        TabsDriver.tap(tabs, R.id.tv_address);
        TabsDriver.pickPlace(tabs, "Harbour Road 5", 9.94, 76.25);
        TabsDriver.tap(tabs, R.id.civ_profile_pic);
        TabsDriver.pickPhoto(tabs);
        // Picking the photo leads to a permission request; the grant is recorded on the shadow
        // application and then delivered to the activity as if the user had accepted.
        ShadowActivity.PermissionsRequest asked = shadowOf(tabs).getLastRequestedPermission();
        shadowOf(tabs.getApplication()).grantPermissions(asked.requestedPermissions);
        tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TabsDriver.tap(tabs, R.id.btn_update_profile);
        assertEquals("Profile is updated successfully", ShadowToast.getTextOfLatestToast());

        assertTrue(TabsDriver.shown(tabs) instanceof ProfileFragment);
        shown = TabsDriver.screen(tabs);
        assertTrue(shown, shown.contains("Ann Marie\nreg\n"));
        // Phone, gender and birth date sit on consecutive lines; spinner position 1 shows Male.
        assertTrue(shown, shown.contains("555-0399\nMale\n20-Jul-1999\n"));
        // The address line is the geocoder answer pickPlace prepared, which appends ",
        // Harbourtown" to the typed place.
        assertTrue(shown, shown.contains("Harbour Road 5, Harbourtown\n"));
        JsonObject held = TabsDriver.server("Members/getMyProfile").getAsJsonObject();
        assertTrue(held.get("imageUrl").getAsString().contains("/images/"));
        // The stored coordinates keep the order pickPlace received them in: 9.94 first, then
        // 76.25.
        assertEquals("[9.94,76.25]", held.getAsJsonObject("addressInfo").getAsJsonObject("location").get("coordinates").toString());

        TabsDriver.tap(tabs, R.id.ll_upgrade_to_pro);
        assertTrue(TabsDriver.shown(tabs) instanceof UpgradetoProFragment);
    }
}
