/*
 * Robolectric tests that drive the account screens through their views against a local API server
 * started in setUp. They check results through web-view HTML, toasts, dialog text, the stored
 * preferences and the next started activity. Server-down cases point the "api.url" system property
 * at an unreachable URL, then back to server.baseUrl(). Preferences come from the application's
 * PreferenceManager, so a token set in one step affects the screens built after it.
 */
package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.views.disclaimer.DisclaimerActivity;
import com.talsavo.shepherdshield.views.disclaimer.DisclaimerActivity2;
import com.talsavo.shepherdshield.views.forgotpass.ForgotPasswordActivity;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import stubserver.ApiServer;

/**
 * The disclaimer, sign-up, sign-in, guest, forgot-password and session-expiry jobs against the API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private ApiServer server;
    private PreferenceManager preferences;

    @Before
    public void setUp() {
        // A server for each test, so accounts and tokens created by one test are not relied on by
        // another.
        server = AppDriver.startServer();
        preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }


    /**
     * The index picks a page inside fl_container (0 terms, 1 privacy). The HTML is the last string
     * loaded with loadDataWithBaseURL, read through the Robolectric shadow.
     */
    private static String page(Activity activity, int index) {
        View content = activity.findViewById(R.id.fl_container);
        WebView web = ((android.view.ViewGroup) content).getChildAt(index).findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static String dialogMessage() {
        return ((TextView) AppDriver.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * which is a DialogInterface button constant, such as BUTTON_NEGATIVE.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) AppDriver.dialog()).getButton(which).performClick();
        AppDriver.settle();
    }

    @Test
    public void disclaimerShowsTermsThenPrivacyThenAccepts() {
        Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity2.class).setup().get();
        AppDriver.settle();
        assertTrue(page(disclaimer, 0).contains("Terms and Conditions"));

        AppDriver.tap(disclaimer, R.id.btn_continue);
        AppDriver.settle();
        assertTrue(page(disclaimer, 1).contains("Privacy Policy"));

        AppDriver.tap(disclaimer, R.id.btn_continue);
        assertTrue(preferences.isAppDisclaimerShown());
        assertTrue(AppDriver.next(disclaimer) instanceof LoginActivity);
    }

    @Test
    public void disclaimerGoesToTheTabsWhenSignedIn() {
        // A guest sign-in first stores a token, so accepting the disclaimer leads to the tabs
        // instead of login.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.tap(login, R.id.tv_guest);
        AppDriver.settle();
        Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity2.class).setup().get();
        AppDriver.settle();
        AppDriver.tap(disclaimer, R.id.btn_continue);
        AppDriver.settle();
        AppDriver.tap(disclaimer, R.id.btn_continue);
        AppDriver.settle();
        assertTrue(AppDriver.next(disclaimer) instanceof TabsActivity);
    }

    @Test
    public void disclaimerWithServerDownShowsTheErrorAndRetryReloads() {
        // With the server unreachable, the empty panel shows the connection message; retry after
        // restoring the URL hides it and loads the terms.
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity2.class).setup().get();
        AppDriver.settle();
        assertEquals(View.VISIBLE, disclaimer.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("Please check your internet connection", ((TextView) disclaimer.findViewById(R.id.tv_empty)).getText().toString());

        System.setProperty("api.url", server.baseUrl());
        AppDriver.tap(disclaimer, R.id.btn_retry);
        AppDriver.settle();
        assertEquals(View.GONE, disclaimer.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(page(disclaimer, 0).contains("Terms and Conditions"));

        // signed in: accepting asks for the profile, which fails
        preferences.setAccessToken("a-token");
        // The first continue only moves to the privacy page while the server is still reachable.
        // The URL breaks before the second, so its profile request fails, the error panel shows
        // and no activity starts.
        AppDriver.tap(disclaimer, R.id.btn_continue);
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        AppDriver.tap(disclaimer, R.id.btn_continue);
        assertEquals(View.VISIBLE, disclaimer.findViewById(R.id.ll_empty).getVisibility());
        assertNull(AppDriver.next(disclaimer));
    }

    @Test
    public void onePageDisclaimerShowsTheDisclaimerAndAccepts() {
        Activity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        AppDriver.settle();
        String html = shadowOf((WebView) disclaimer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Disclaimer"));

        AppDriver.tap(disclaimer, R.id.btn_continue);
        assertTrue(preferences.isAppDisclaimerShown());
        assertTrue(AppDriver.next(disclaimer) instanceof LoginActivity);
    }

    private void fillSignUp(Activity login, String email) {
        AppDriver.type(login, R.id.signup_name, "Ann Lee");
        AppDriver.type(login, R.id.signup_email, email);
        AppDriver.type(login, R.id.signup_password, "secret1");
        ((Spinner) login.findViewById(R.id.signup_gender)).setSelection(2);
        AppDriver.tap(login, R.id.signup_dob);
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        // The month is zero-based, so 2001, 2, 5 is 5 March 2001, shown as "05-March-2001".
        picker.updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
    }

    @Test
    public void signUpThenSignIn() {
        // A random suffix gives each run a new email, so the first sign-up succeeds and the repeat
        // gets the "already" reply.
        String email = "ann" + UUID.randomUUID().toString().substring(0, 6) + "@example.com";
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fillSignUp(login, "not-an-email");
        assertEquals("05-March-2001", ((TextView) login.findViewById(R.id.signup_dob)).getText().toString());
        AppDriver.tap(login, R.id.btn_sign_up);
        // The bad email is caught before any request and reported in a toast.
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());

        AppDriver.type(login, R.id.signup_email, email);
        AppDriver.tap(login, R.id.btn_sign_up);
        AppDriver.settle();
        assertTrue(dialogMessage().contains("account has been created"));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Closing the success dialog shows the sign-in panel and clears the sign-up email.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_sign_in).getVisibility());
        assertEquals("", ((TextView) login.findViewById(R.id.signup_email)).getText().toString());

        fillSignUp(login, email);
        AppDriver.tap(login, R.id.btn_sign_up);
        AppDriver.settle();
        assertTrue(dialogMessage().contains("already"));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);

        AppDriver.type(login, R.id.signin_email, email);
        AppDriver.type(login, R.id.signin_password, "wrong-one");
        AppDriver.tap(login, R.id.btn_sign_in);
        AppDriver.settle();
        assertEquals("Invalid email or password", dialogMessage());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // A rejected password leaves the user on login.
        assertNull(AppDriver.next(login));

        AppDriver.type(login, R.id.signin_password, "secret1");
        AppDriver.tap(login, R.id.btn_sign_in);
        AppDriver.settle();
        // The right password opens the tabs and stores the email, a non-empty token and the
        // complete-profile flag.
        assertTrue(AppDriver.next(login) instanceof TabsActivity);
        assertEquals(email, preferences.getUserEmail());
        assertTrue(preferences.getAccessToken().length() > 0);
        assertTrue(preferences.getProfileComplete());
    }

    @Test
    public void guestOpensTheTabs() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.tap(login, R.id.tv_guest);
        AppDriver.settle();
        assertTrue(AppDriver.next(login) instanceof TabsActivity);
        assertEquals("guest", preferences.getUserType());
        assertTrue(preferences.getAccessToken().length() > 0);
    }

    @Test
    public void forgotPasswordChecksTheEmailAndSendsTheLink() {
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        AppDriver.type(forgot, R.id.emailAddr, "demo@");
        AppDriver.tap(forgot, R.id.submitEmail);
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());

        AppDriver.type(forgot, R.id.emailAddr, "nobody@example.com");
        AppDriver.tap(forgot, R.id.submitEmail);
        AppDriver.settle();
        assertEquals("Error", ((TextView) AppDriver.dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);

        AppDriver.type(forgot, R.id.emailAddr, "demo@example.com");
        AppDriver.tap(forgot, R.id.submitEmail);
        AppDriver.settle();
        assertEquals("Password reset link sent to your email", dialogMessage());
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        // The server is expected to reject this token, so the terms request made by termsCondition
        // gets the session-expiry dialog.
        preferences.setAccessToken("expired-token");
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        tabs.termsCondition();
        AppDriver.settle();
        assertEquals(tabs.getString(R.string.alert_session_expire), dialogMessage());

        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Dismissing it clears the token, starts another screen and finishes the tabs.
        assertEquals("", preferences.getAccessToken());
        assertNotNull(AppDriver.next(tabs));
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void signInAfterAFailedProfileRequestKeepsTheSession() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the profile request that follows a login reply fails on a dropped connection
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        ((LoginActivity) login).onLoginSuccess();
        AppDriver.settle();
        dialogButton(DialogInterface.BUTTON_NEGATIVE);

        System.setProperty("api.url", server.baseUrl());
        AppDriver.type(login, R.id.signin_email, "demo@example.com");
        AppDriver.type(login, R.id.signin_password, "demo1234");
        AppDriver.tap(login, R.id.btn_sign_in);
        assertTrue(AppDriver.next(login) instanceof TabsActivity);
        assertEquals("demo@example.com", preferences.getUserEmail());
        assertTrue(preferences.getAccessToken().length() > 0);
    }

    private static void leave(ActivityController<?> screen) {
        // Back, then full teardown, before settling, so any reply arrives after the screen is
        // destroyed.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        AppDriver.settle();
    }

    @Test
    public void screensLeftBeforeTheirErrorReplyStayQuiet() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        AppDriver.type(login.get(), R.id.signin_email, "demo@example.com");
        AppDriver.type(login.get(), R.id.signin_password, "wrong-one");
        login.get().findViewById(R.id.btn_sign_in).performClick();
        leave(login);

        login = Robolectric.buildActivity(LoginActivity.class).setup();
        fillSignUp(login.get(), "demo@example.com");
        login.get().findViewById(R.id.btn_sign_up).performClick();
        leave(login);

        ActivityController<ForgotPasswordActivity> forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        AppDriver.type(forgot.get(), R.id.emailAddr, "nobody@example.com");
        forgot.get().findViewById(R.id.submitEmail).performClick();
        leave(forgot);

        // the guest request and the disclaimer's retry while the server is out of reach
        System.setProperty("api.url", "http://127.0.0.1:1/api/v3/");
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.tv_guest).performClick();
        leave(login);
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        ActivityController<DisclaimerActivity> disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup();
        AppDriver.settle();
        // The disclaimer first shows an error dialog while the server is down; it is dismissed
        // before retry is pressed and the screen is left.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        disclaimer.get().findViewById(R.id.btn_retry).performClick();
        leave(disclaimer);
        assertNull(AppDriver.dialog());
    }
}
