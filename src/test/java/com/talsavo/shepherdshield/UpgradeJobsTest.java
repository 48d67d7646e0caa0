/*
 * Runs the pro upgrade from the More menu against the server started before each test. Each test
 * signs a new user in and opens the plan screen. They check the listed prices and coupon answers,
 * a purchase the store leaves unpaid, and a paid purchase whose server sync is refused. The last
 * test also covers retrying, reopening, contacting support and the success screen. PaidBilling
 * holds its setting through static calls, so tearDown clears it after every test; otherwise a paid
 * product could carry over into the next test.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.PaidBilling;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.SyncFailedFragment;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.UpgradeSuccessFragment;
import com.talsavo.shepherdshield.views.tabs.upgradetopro.UpgradetoProFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The pro upgrade from More: the plans from the billing stand-in, coupons, and a purchase that the
 * store leaves unpaid or (set by the test) reports paid, which the server's sync refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class UpgradeJobsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a product marked paid never reaches the next test.
        PaidBilling.clear();
    }

    private TabsActivity planScreen() {
        TabsActivity tabs = TabsDriver.newUser();
        AppDriver.tap(tabs, R.id.tab_more);
        AlertJobsTest.tapText(tabs, "Upgrade to pro");
        AppDriver.settle();
        assertTrue(TabsDriver.shown(tabs) instanceof UpgradetoProFragment);
        return tabs;
    }

    private static String plans(TabsActivity tabs) {
        // Joins the monthly and yearly radio labels with " | ", so one assertion covers both
        // prices.
        return ((TextView) tabs.findViewById(R.id.rb_one_month)).getText() + " | " + ((TextView) tabs.findViewById(R.id.rb_one_year)).getText();
    }

    private static void applyCoupon(TabsActivity tabs, String code) {
        AppDriver.type(tabs, R.id.et_coupon, code);
        AppDriver.tap(tabs, R.id.btn_apply);
        AppDriver.settle();
    }

    @Test
    public void planScreenListsTheStoreProductsAndACouponLowersTheYearlyPrice() {
        TabsActivity tabs = planScreen();
        // Each label holds the price and the period on two lines.
        assertEquals("$2.99\nper month | $24.99\nper year", plans(tabs));
        // Opens the coupon entry. An empty code is refused with a toast, and the next two codes
        // are answered with dialogs giving their reasons.
        AppDriver.tap(tabs, R.id.btn_apply_coupon);
        AppDriver.settle();
        applyCoupon(tabs, "");
        assertEquals(tabs.getString(R.string.alert_empty_coupon), ShadowToast.getTextOfLatestToast());
        applyCoupon(tabs, "MONSOON30");
        assertTrue(TabsDriver.dialogText().contains("This coupon has expired"));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        applyCoupon(tabs, "SAVE99");
        assertTrue(TabsDriver.dialogText().contains("Invalid coupon code"));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);
        // Surrounding spaces and lower case still apply the coupon, as the lowered yearly price
        // below shows.
        applyCoupon(tabs, " safe20 ");

        // Back on the plans, the yearly price drops from $24.99 to $19.99 and the coupon mark
        // shows on the yearly plan only.
        tabs.onBackPressed();
        AppDriver.settle();
        assertEquals("$2.99\nper month | $19.99\nper year", plans(tabs));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.iv_year_coupon_applied).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.iv_month_coupon_applied).getVisibility());
    }

    @Test
    public void anUnpaidPurchaseGrantsNothingAndTheScreenSaysSo() {
        TabsActivity tabs = planScreen();
        AppDriver.tap(tabs, R.id.rb_one_year);
        AppDriver.tap(tabs, R.id.upgradetopro);
        AppDriver.settle();
        // Without payment, the plan screen stays with a not-completed message, the user type stays
        // reg, and no purchase is kept for later.
        assertTrue(TabsDriver.dialogText().contains(tabs.getString(R.string.alert_payment_not_completed)));
        assertTrue(TabsDriver.shown(tabs) instanceof UpgradetoProFragment);
        PreferenceManager preferences = PreferenceManager.getInstance(tabs);
        assertEquals("reg", preferences.getUserType());
        assertNull(preferences.getUnhandledPurchase());
    }

    @Test
    public void aPaidPurchaseGoesToTheServerSyncWhichRefuses() {
        // Marks the monthly product as paid for this test only.
        PaidBilling.set("com.talsavo.shepherdshield.onemonth");
        TabsActivity tabs = planScreen();
        AppDriver.tap(tabs, R.id.rb_one_month);
        AppDriver.tap(tabs, R.id.upgradetopro);
        AppDriver.settle();
        // The store reports the purchase paid but the sync fails, so the failure screen shows, the
        // user stays reg, and the purchase is kept as unhandled with its gateway reference.
        assertTrue(TabsDriver.shown(tabs) instanceof SyncFailedFragment);
        PreferenceManager preferences = PreferenceManager.getInstance(tabs);
        assertEquals("reg", preferences.getUserType());
        assertTrue(preferences.getUnhandledPurchase().getGatewayReferenceId().startsWith("GPA.STANDIN-"));

        AppDriver.tap(tabs, R.id.btn_retry);
        AppDriver.settle();
        // Retrying sends the kept purchase again, and the refusal is shown in a dialog.
        assertTrue(TabsDriver.dialogText().contains("no pro plan was granted"));
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);

        AppDriver.tap(tabs, R.id.tab_more);
        AlertJobsTest.tapText(tabs, "Upgrade to pro");
        AppDriver.settle();
        // With the purchase still unhandled, reopening the upgrade row leads straight to the
        // failure screen and shows the refusal again.
        assertTrue(TabsDriver.shown(tabs) instanceof SyncFailedFragment);
        assertTrue(TabsDriver.dialogText().contains("no pro plan was granted"));
        assertEquals("reg", preferences.getUserType());
        TabsDriver.button(DialogInterface.BUTTON_NEGATIVE);

        ComponentName mailer = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registers an app that handles SENDTO with a mailto scheme, so the support link finds a
        // mail app to offer.
        shadowOf(tabs.getPackageManager()).addActivityIfNotPresent(mailer);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addCategory(Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        shadowOf(tabs.getPackageManager()).addIntentFilterForActivity(mailer, mail);
        AppDriver.tap(tabs, R.id.tv_contact_support);
        // The mail intent arrives wrapped in the started intent's EXTRA_INTENT, so it is unpacked
        // before checking its action and scheme.
        Intent email = shadowOf(tabs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());

        // Calls the activity's success path directly and idles the main looper so the fragment
        // swap runs, which checks the success screen apart from the refused sync.
        tabs.upgradeSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TabsDriver.shown(tabs) instanceof UpgradeSuccessFragment);
    }
}
