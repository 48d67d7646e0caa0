/*
 * Gives tests a signed-in TabsActivity by running the real sign-up and sign-in forms of the login
 * screen, then acts on that activity as a user would. Interaction helpers settle after acting, so
 * the next read of the container's fragment reflects what the action caused. Dialogs are answered
 * through their buttons. Activities the screen started for a result are answered with prepared
 * results: a geocoded place or a small image file. The server helper reads stored data straight
 * from the API with the same headers the app sends, so a test can compare what was saved with what
 * is shown.
 */
package com.talsavo.shepherdshield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Signs in through the login screen and drives the tabs' screens: the shown sub-screen, menu rows,
 * dialogs, and the place and photo pickers the screens start for a result.
 */
final class TabsDriver {

    /**
     * The password given to every account signUp creates; newUser signs in with it.
     */
    static final String PASSWORD = "secret1";

    private TabsDriver() {
    }

    /**
     * Signs up a new registered account through the login screen and returns its email.
     */
    static String signUp() {
        // Eight characters of a random UUID make each email unique, so repeated sign-ups against
        // the same server do not collide.
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.type(login, R.id.signup_name, "Ann Lee");
        AppDriver.type(login, R.id.signup_email, email);
        AppDriver.type(login, R.id.signup_password, PASSWORD);
        ((Spinner) login.findViewById(R.id.signup_gender)).setSelection(2);
        // The date-of-birth field opens a date picker, answered with 5 March 2001, since month 2
        // is zero-based.
        AppDriver.tap(login, R.id.signup_dob);
        pickDate(2001, 2, 5);
        AppDriver.tap(login, R.id.btn_sign_up);
        AppDriver.settle();
        // Sign-up ends in a dialog, dismissed with its negative button before the account is used.
        button(DialogInterface.BUTTON_NEGATIVE);
        return email;
    }

    static TabsActivity signIn(String email, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppDriver.type(login, R.id.signin_email, email);
        AppDriver.type(login, R.id.signin_password, password);
        AppDriver.tap(login, R.id.btn_sign_in);
        // The cast fails the test if what the login screen starts next is not a TabsActivity.
        TabsActivity tabs = (TabsActivity) AppDriver.next(login);
        AppDriver.settle();
        return tabs;
    }

    static TabsActivity newUser() {
        return signIn(signUp(), PASSWORD);
    }

    /**
     * The screen shown in the tabs' container.
     */
    static Fragment shown(TabsActivity tabs) {
        // Settles first, so a fragment swap started by the previous action has happened before the
        // container is read.
        AppDriver.settle();
        return tabs.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    static String screen(TabsActivity tabs) {
        // Tests match this text line by line, as in "Ann Lee\nreg\n".
        return AppDriver.texts(shown(tabs).requireView());
    }

    static void tap(TabsActivity tabs, int id) {
        AppDriver.tap(tabs, id);
        AppDriver.settle();
    }

    /**
     * Taps the row of the screen's list that shows the text.
     */
    static void tapRow(TabsActivity tabs, String text) {
        clickRow(tabs, text);
        AppDriver.settle();
    }

    /**
     * Taps the row as tapRow does, without waiting for what the tap asked of the server.
     */
    static void clickRow(TabsActivity tabs, String text) {
        View screen = shown(tabs).requireView();
        // Rows of a list exist only after layout, so the screen is measured and laid out at a
        // fixed 1000 by 4000 before the search; rows beyond that height may not be found.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 4000);
        View row = find(screen, text);
        // The error includes the whole screen text, so the cause of a missing row can be seen.
        if (row == null)
            throw new AssertionError("no row " + text + " in\n" + screen(tabs));
        View child = row;
        // Climbs from the matching text view up to the list's direct child, the row the
        // AdapterView can give a position for.
        while (!(child.getParent() instanceof AdapterView))
            child = (View) child.getParent();
        AdapterView<?> list = (AdapterView<?>) child.getParent();
        int position = list.getPositionForView(child);
        // A row with its own click handler handles the click; otherwise the list's item click is
        // fired with the row's position and id.
        if (!child.performClick())
            list.performItemClick(child, position, list.getItemIdAtPosition(position));
    }

    /**
     * Opens an item of the More tab's menu.
     */
    static void more(TabsActivity tabs, String item) {
        // Switches to the More tab first, then taps the menu row showing the item's text.
        tap(tabs, R.id.tab_more);
        tapRow(tabs, item);
    }

    /**
     * The view of a list row's child: the row at the position, then its view with the id.
     */
    static View inRow(TabsActivity tabs, int listId, int position, int id) {
        ViewGroup list = shown(tabs).requireView().findViewById(listId);
        // A spec of 0 measures without limits; layout then creates the child rows, and getChildAt
        // counts only laid-out rows, so position indexes those.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(position).findViewById(id);
    }

    /**
     * Depth-first search for a visible TextView whose text equals the string exactly. A hidden
     * view is skipped with its whole subtree. Buttons are TextViews too, which lets pickPlace find
     * Search.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Returns the first EditText found depth-first, whatever its visibility; pickPlace types the
     * place into it.
     */
    private static EditText query(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = query(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    static String dialogText() {
        // All text of the current dialog's window, used to check a dialog's message.
        return AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
    }

    /**
     * Presses one of the current AlertDialog's buttons, then settles before the test reads what
     * the button caused.
     */
    static void button(int which) {
        ((AlertDialog) AppDriver.dialog()).getButton(which).performClick();
        AppDriver.settle();
    }

    static void pickDate(int year, int month, int day) {
        // Answers the date picker shown at the moment. Idling the main looper runs what the
        // positive button posted, such as the time picker ReportJobsTest expects next.
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the place search the screen started: the user types the place and the geocoder finds
     * it at lat/lng.
     */
    static void pickPlace(TabsActivity tabs, String place, double lat, double lng) {
        // Takes the place-search intent the screen started for a result and runs
        // AutocompleteActivity with it, so the same request can be answered below.
        Intent request = shadowOf(tabs).getNextStartedActivityForResult().intent;
        AutocompleteActivity search = Robolectric.buildActivity(AutocompleteActivity.class, request).setup().get();
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, place + ", Harbourtown");
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The shadow geocoder answers with this one address, giving the line "<place>,
        // Harbourtown" and the given coordinates.
        shadowOf(search.getGeocoder()).setFromLocation(Collections.singletonList(address));
        query(search.getWindow().getDecorView()).setText(place);
        // Clicks the view whose text is exactly Search, then idles the main looper so the activity
        // sets its result.
        find(search.getWindow().getDecorView(), "Search").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers the search activity's result code and intent back to the tabs as the answer to
        // the original request.
        shadowOf(tabs).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppDriver.settle();
    }

    /**
     * What the API stand-in holds for the signed-in user: the data of a GET call.
     */
    static JsonElement server(String path) {
        try {
            // The base URL comes from the api.url system property, the same property RulesTest
            // points at its own server.
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("api.url") + path).openConnection();
            // Copies the app's own request headers, so the server answers for the signed-in user.
            for (Map.Entry<String, String> header : Utilities.getHeader(RuntimeEnvironment.getApplication()).entrySet())
                http.setRequestProperty(header.getKey(), header.getValue());
            try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
                // Only the data member of the reply is returned; an IOException fails the test.
                return JsonParser.parseReader(in).getAsJsonObject().get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers the photo chooser the screen started with a small picture file.
     */
    static void pickPhoto(TabsActivity tabs) {
        // A fixed file in the cache folder, rewritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 40 by 30 PNG filled with one colour gives the upload a real image to read.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Answers the next activity started for a result with RESULT_OK and the file's URI, so the
        // preceding tap must have started the chooser.
        Intent request = shadowOf(tabs).getNextStartedActivityForResult().intent;
        shadowOf(tabs).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppDriver.settle();
    }
}
