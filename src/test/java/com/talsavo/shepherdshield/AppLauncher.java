/*
 * Drives the app under Robolectric as a scripted user session. launch starts the API server,
 * places the device, registers a dialer and a browser, starts one activity, then replays the
 * "steps" property one step at a time. Each step goes through act, settles the main looper, waits
 * half a second, follows any activity that started or finished, and prints the screen. The
 * activity stack, the map list that show refills, the chooser intent and the for-result requests
 * are state these methods share, so show must run before a map step and follow before the next
 * act. Only the last screen is drawn to a PNG.
 */
package com.talsavo.shepherdshield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.talsavo.shepherdshield.services.AlertMessagingService;
import com.talsavo.shepherdshield.views.customviews.LocationContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Starts the app: the API stand-in, then the launcher activity under Robolectric. Prints what each
 * screen shows and saves the last one as target/screen.png. The system property "steps" lists
 * what a person does, separated by ";": tap TEXT|ID, type ID TEXT, pick ID INDEX, date Y-M-D,
 * time HH:MM, grant, deny, place LAT,LNG NAME (searches the place, which the geocoder finds
 * there), photo (picks a small picture in the photo chooser), marker N, circle N, polygon N (taps
 * the Nth, from 1, of the map on the screen), push KEY=VALUE,... (a push message: title, body and
 * sound make its notification; id, type and title its data), notification (taps the last one
 * shown), back. The system property
 * "activity" names another activity to start instead of the launcher one. The device stands at
 * the system property "location" ("lat,lng"), by default in the town of the stand-in's data.
 */
@RunWith(AppLauncher.Runner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppLauncher {

    /**
     * Draws with Robolectric's native graphics where its runtime has them (not on Linux Arm, where
     * the screens are printed and the picture stays plain).
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            // The static block runs when the runner class loads, before the superclass constructor
            // sets Robolectric up, so the mode holds for the whole run; on Linux aarch64 the
            // property stays unset and Robolectric's default mode applies.
            if (!(System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").startsWith("aarch64")))
                System.setProperty("robolectric.graphicsMode", "NATIVE");
        }

        /**
         * JUnit builds the runner reflectively with the test class; this constructor only passes
         * it on.
         */
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }
    }

    /**
     * Activities in screen order, with the current one on top; act, follow, show and shot read
     * stack.peek(), while follow and openNotification push and pop as activities start and finish.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * For each activity started for a result, the intent that started it, so follow can hand its
     * result code and data back to the activity below when it finishes.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();
    /**
     * The last intent started for a result without a component, which pickPhoto answers; it stays
     * null until follow records one.
     */
    private Intent chooser;
    /**
     * Maps found on the current screen, cleared and refilled by each show; map() uses the last
     * entry.
     */
    private final List<GoogleMap> maps = new ArrayList<>();

    @Test
    public void launch() throws IOException, ClassNotFoundException {
        System.out.println("API stand-in at " + AppDriver.startServer().baseUrl());
        // The fix is simulated before the first activity is built, so the location manager already
        // holds it when that screen asks.
        placeDevice(System.getProperty("location", "9.9312,76.2673"));
        addApps();
        // Class.forName with asSubclass fails at once if the "activity" property names no activity
        // class; setup takes the activity through create, start, resume and visible.
        stack.push(Robolectric.buildActivity(Class.forName(System.getProperty("activity", LocationContentActivity.class.getName()))
                .asSubclass(Activity.class)).setup().get());
        show();
        // An unset or empty "steps" splits into one empty string, which the check below skips, so
        // the run only prints and saves the first screen.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty())
                continue;
            System.out.println("> " + step.trim());
            // The split keeps at most three words, so the last one holds the rest of the step:
            // "type contactName Ravi Kumar" gives "type", "contactName" and "Ravi Kumar".
            act(step.trim().split(" ", 3));
            AppDriver.settle();
            // map clusters are drawn from background threads
            long end = System.currentTimeMillis() + 500;
            AppDriver.waitFor(() -> System.currentTimeMillis() > end);
            // Settling again runs the work those threads posted back to the main looper before
            // follow looks for activities that started.
            AppDriver.settle();
            // follow comes before show so the screen printed is the activity now on top.
            follow();
            show();
        }
        shot();
    }

    /**
     * The device's GPS fix for this run ("lat,lng").
     */
    private static void placeDevice(String latLng) {
        // The value is split on its comma; a value without one throws
        // ArrayIndexOutOfBoundsException and a non-number NumberFormatException, ending the run.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLng.split(",")[0]));
        fix.setLongitude(Double.parseDouble(latLng.split(",")[1]));
        fix.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * The phone's dialer and browser, which the emergency calls and the web links open.
     */
    private static void addApps() {
        // Registering these lets implicit ACTION_DIAL "tel" and ACTION_VIEW web intents resolve to
        // an activity in the package manager.
        addApp(new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"), Intent.ACTION_DIAL, "tel");
        addApp(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), Intent.ACTION_VIEW, "http", "https");
    }

    /**
     * Registers the component, then one filter with CATEGORY_DEFAULT, which implicit activity
     * intents must match, and one data scheme per argument; addActivityIfNotPresent keeps a
     * repeated call from adding the activity twice.
     */
    private static void addApp(ComponentName app, String action, String... schemes) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes)
            filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(app, filter);
    }

    /**
     * Runs one parsed step against the current activity, chosen by its first word; an unknown word
     * throws, and a step missing its words fails on the array index.
     */
    private void act(String[] words) throws IOException, ClassNotFoundException {
        Activity current = stack.peek();
        switch (words[0]) {
            case "tap":
                // A label with spaces is rejoined from the two words the split left, so "tap Send
                // alert now" looks for "Send alert now".
                String target = words.length > 2 ? words[1] + " " + words[2] : words[1];
                Dialog dialog = AppDriver.dialog();
                // A shown dialog takes the tap instead of the activity behind it, so only the
                // dialog's views are searched then.
                View view = find(dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView(), target);
                // When no visible view matches, the last map's info window is tried, since its
                // views sit outside the activity's view tree.
                if (view != null)
                    AppDriver.click(view);
                else if (!maps.isEmpty() && map().getInfoWindowView() != null)
                    view = touchInfoWindow(map().getInfoWindowView(), target);
                if (view == null)
                    throw new IllegalArgumentException("nothing to tap: " + target);
                break;
            case "type":
                Dialog form = AppDriver.dialog();
                // Text goes to the dialog's field when the dialog has that id, otherwise to the
                // activity; a step without text clears the field, as "type contactName" sets "".
                if (form != null && form.findViewById(id(words[1])) != null)
                    ((EditText) form.findViewById(id(words[1]))).setText(words.length > 2 ? words[2] : "");
                else
                    AppDriver.type(current, id(words[1]), words.length > 2 ? words[2] : "");
                break;
            case "pick":
                ((Spinner) current.findViewById(id(words[1]))).setSelection(Integer.parseInt(words[2]));
                break;
            case "date":
                String[] date = words[1].split("-");
                DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
                // The picker counts months from 0, so a month of 3 in the step becomes 2; the
                // positive button then confirms the date so the dialog's listener fires.
                picker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
                picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
                break;
            case "time":
                TimePickerDialog clock = (TimePickerDialog) AppDriver.dialog();
                // "time 09:30" sets hour 9 and minute 30; the hour is 0 to 23 as updateTime takes
                // it.
                clock.updateTime(Integer.parseInt(words[1].split(":")[0]), Integer.parseInt(words[1].split(":")[1]));
                clock.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
                break;
            case "grant":
            case "deny":
                // Both steps answer the current activity's last permission request with the same
                // result for every permission in it; grant also marks them granted for the
                // application so later permission checks agree.
                boolean granted = words[0].equals("grant");
                String[] permissions = shadowOf(current).getLastRequestedPermission().requestedPermissions;
                int[] results = new int[permissions.length];
                java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (granted)
                    shadowOf(current.getApplication()).grantPermissions(permissions);
                // The callback gets the request's own code so the activity can match the answer to
                // the request it made.
                current.onRequestPermissionsResult(shadowOf(current).getLastRequestedPermission().requestCode, permissions, results);
                break;
            case "place":
                // words[1] is "LAT,LNG" and words[2] the rest, so "place 10.0,76.3 Town Hall"
                // searches "Town Hall"; the cast fails unless the current activity is the
                // autocomplete one.
                searchPlace((AutocompleteActivity) current, words[1], words[2]);
                break;
            case "photo":
                pickPhoto(current);
                break;
            case "marker":
                // The number counts from 1 and is checked by nth; the markers come from the map
                // seen at the last show.
                map().performMarkerClick(nth(map().getMarkers(), words[1], "marker"));
                break;
            case "circle":
                map().performCircleClick(nth(map().getCircles(), words[1], "circle"));
                break;
            case "polygon":
                map().performPolygonClick(nth(map().getPolygons(), words[1], "polygon"));
                break;
            case "push":
                // Rejoins the words act split off so values with spaces stay whole: "push
                // title=Alert,body=Leave now" gives "title=Alert,body=Leave now".
                push(String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
                break;
            case "notification":
                openNotification();
                break;
            case "back":
                // The back press goes straight to the activity; follow then pops it if it
                // finished.
                current.onBackPressed();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + words[0]);
        }
    }

    /**
     * The map on the screen; when several show, the last one printed.
     */
    private GoogleMap map() {
        // Throws rather than returning null, so a map step on a screen without a map stops with a
        // clear message.
        if (maps.isEmpty())
            throw new IllegalArgumentException("no map on the screen");
        return maps.get(maps.size() - 1);
    }

    /**
     * A finger on a view of the info window that the map draws as a picture: the touch reaches
     * the window's view in its own coordinates, as the app's map layout hands it on. Returns the
     * view touched, or null when the window has none that shows the target.
     */
    private View touchInfoWindow(View window, String target) {
        // A view that was never laid out has width 0, so it is measured at its natural size and
        // placed at the origin to give its children positions to hit.
        if (window.getWidth() == 0) {
            window.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        View view = find(window, target);
        if (view == null)
            return null;
        // The touch point is the target's centre, moved into the window's coordinates by adding
        // the left and top of the view and each ancestor below the window; a 100x40 view at (20,0)
        // inside a child at (0,30) gives (50+20, 20+30) = (70, 50).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (View v = view; v != window; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point make a tap for the views' touch handling; each
        // event is recycled once dispatched.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        return view;
    }

    /**
     * Turns a number counted from 1 into a list entry; 0, negatives and numbers past the end throw
     * with the count, so "marker 4" on three markers reports "(it holds 3)", and a non-number
     * throws NumberFormatException.
     */
    private static <T> T nth(List<T> all, String number, String kind) {
        int n = Integer.parseInt(number);
        if (n < 1 || n > all.size())
            throw new IllegalArgumentException("no " + kind + " " + n + " on the map (it holds " + all.size() + ")");
        return all.get(n - 1);
    }

    /**
     * A push message ("key=value,..."), delivered to the app's messaging service as Firebase
     * would; prints the notification it posts.
     */
    private static void push(String message) {
        // title, body and sound go under "notification." keys, and every key but body and sound
        // also goes in plainly, so "id=7,title=Fire,body=Leave" gives notification.title,
        // notification.body, id and title; a pair without "=" throws.
        Bundle extras = new Bundle();
        for (String pair : message.split(",")) {
            String key = pair.split("=", 2)[0].trim();
            String value = pair.split("=", 2)[1].trim();
            if (key.equals("title") || key.equals("body") || key.equals("sound"))
                extras.putString("notification." + key, value);
            if (!key.equals("body") && !key.equals("sound"))
                extras.putString(key, value);
        }
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting first lets the wait see the new post even when earlier pushes left
        // notifications behind.
        int before = shadowOf(manager).getAllNotifications().size();
        // The service is created, then sent the extras as a started command with start id 1.
        Robolectric.buildService(AlertMessagingService.class, new Intent(context, AlertMessagingService.class).putExtras(extras))
                .create().startCommand(0, 1);
        // the service posts from its worker thread
        AppDriver.waitFor(() -> shadowOf(manager).getAllNotifications().size() > before);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The last notification in the list is taken as the one just posted; its content intent
        // names the activity it opens and the extras printed.
        Notification posted = all.get(all.size() - 1);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        System.out.println("-- notification: " + posted.extras.getString(Notification.EXTRA_TITLE) + " / "
                + posted.extras.getString(Notification.EXTRA_TEXT) + " (opens " + opens.getComponent().getShortClassName()
                + " id=" + opens.getStringExtra("id") + " type=" + opens.getStringExtra("type") + " title=" + opens.getStringExtra("title") + ")");
    }

    /**
     * Taps the last notification still shown: it goes away when it cancels itself, and its activity
     * comes up as the system starts it (an instance shown already, under CLEAR_TOP, gets the
     * intent as onNewIntent).
     */
    private void openNotification() throws ClassNotFoundException {
        // Fails when no notification is shown; otherwise acts on the last one in the list.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        if (all.isEmpty())
            throw new IllegalArgumentException("no notification shown");
        Notification tapped = all.get(all.size() - 1);
        // Only a notification with FLAG_AUTO_CANCEL is removed; it is matched by identity among
        // the active ones so the right tag and id are cancelled.
        if ((tapped.flags & Notification.FLAG_AUTO_CANCEL) != 0)
            for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications())
                if (shown.getNotification() == tapped)
                    manager.cancel(shown.getTag(), shown.getId());
        Intent intent = shadowOf(tapped.contentIntent).getSavedIntent();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity existing = null;
        // ArrayDeque iterates from the head, where push adds, so this finds the topmost instance
        // of the target class.
        for (Activity activity : stack)
            if (existing == null && type.isInstance(activity))
                existing = activity;
        // Without CLEAR_TOP, or with no instance on the stack, a new activity is built from the
        // intent and pushed.
        if (existing == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            stack.push(Robolectric.buildActivity(type, intent).setup().get());
            return;
        }
        // With both, the activities above it are finished and popped, then it is paused, handed
        // the intent and resumed, as the platform calls onNewIntent on a paused activity.
        while (stack.peek() != existing)
            stack.pop().finish();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(existing);
        instrumentation.callActivityOnNewIntent(existing, intent);
        instrumentation.callActivityOnResume(existing);
    }

    /**
     * Moves on to an activity that was started, or back to the previous one when this finished.
     */
    private void follow() {
        Intent forResult = null;
        // Drains every start for a result: one with a component is kept (the last wins) to pair
        // with the next activity, others are stored as the chooser for pickPhoto.
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(stack.peek()).getNextStartedActivityForResult()) != null; ) {
            if (asked.intent.getComponent() != null)
                forResult = asked.intent;
            else
                chooser = asked.intent;
        }
        // Peeks so the queue is left as it is; implicit intents other than permission requests are
        // printed with their data or, when they wrap an EXTRA_INTENT, the wrapped text.
        Intent other = shadowOf(stack.peek()).peekNextStartedActivity();
        if (other != null && other.getComponent() == null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(other.getAction()))
            System.out.println("-- opens another app: " + other.getAction() + " " + (other.getData() != null ? other.getData()
                    : other.hasExtra(Intent.EXTRA_INTENT) ? other.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT) : ""));
        Activity next = AppDriver.next(stack.peek());
        // A new activity replaces a finishing current one or goes on top of it, and remembers the
        // intent started for a result.
        if (next != null) {
            if (stack.peek().isFinishing())
                stack.pop();
            stack.push(next);
            if (forResult != null)
                requests.put(next, forResult);
        } else if (stack.peek().isFinishing() && stack.size() > 1) {
            Activity done = stack.pop();
            // an activity started for a result hands it back to the one below
            if (requests.containsKey(done))
                shadowOf(stack.peek()).receiveResult(requests.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    /**
     * The place search shown: the user types the place and searches; the geocoder finds it at
     * lat/lng.
     */
    private void searchPlace(AutocompleteActivity search, String latLng, String place) {
        // The geocoder is primed with this single address before the search runs, so the search
        // finds the place at the given coordinates.
        Address found = new Address(Locale.ENGLISH);
        found.setAddressLine(0, place);
        found.setLatitude(Double.parseDouble(latLng.split(",")[0]));
        found.setLongitude(Double.parseDouble(latLng.split(",")[1]));
        shadowOf(search.getGeocoder()).setFromLocation(Collections.singletonList(found));
        View decor = search.getWindow().getDecorView();
        // The first text field in view order takes the place name, then the view showing or named
        // "Search" is clicked.
        firstField(decor).setText(place);
        find(decor, "Search").performClick();
    }

    /**
     * Depth-first, parent before children; returns the first EditText, or null when there is none;
     * unlike find it ignores visibility.
     */
    private static EditText firstField(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = firstField(((ViewGroup) view).getChildAt(i));
            if (field != null)
                return field;
        }
        return null;
    }

    /**
     * The photo chooser shown last: the user picks a small picture.
     */
    private void pickPhoto(Activity current) throws IOException {
        // Writes a 64x48 PNG to the cache directory, replacing any earlier pick, then returns its
        // file URI with RESULT_OK to the chooser intent follow recorded.
        File file = new File(current.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(current).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Resolves the name against the current activity's package; getIdentifier gives 0 for an
     * unknown name, which becomes an exception.
     */
    private int id(String name) {
        int id = stack.peek().getResources().getIdentifier(name, "id", stack.peek().getPackageName());
        if (id == 0)
            throw new IllegalArgumentException("no view id " + name);
        return id;
    }

    /**
     * Depth-first search that skips any view not VISIBLE together with its subtree; a TextView
     * matches on its trimmed text ignoring case, so "tap send" finds "Send", and any view matches
     * on its exact id entry name.
     */
    private View find(View view, String target) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && target.equalsIgnoreCase(((TextView) view).getText().toString().trim()))
            return view;
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by entry
        // name; others, such as the platform's, are passed over.
        if ((view.getId() >>> 24) == 0x7f) {
            try {
                if (target.equals(view.getResources().getResourceEntryName(view.getId())))
                    return view;
            } catch (android.content.res.Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Prints the current activity's name and texts, refills maps, then any dialog and the latest
     * toast.
     */
    private void show() {
        Activity current = stack.peek();
        System.out.println("== " + current.getClass().getSimpleName() + " ==");
        System.out.print(AppDriver.texts(current.getWindow().getDecorView()));
        maps.clear();
        if (current instanceof FragmentActivity)
            showMaps(((FragmentActivity) current).getSupportFragmentManager());
        Dialog dialog = AppDriver.dialog();
        if (dialog != null) {
            System.out.println("-- dialog --");
            System.out.print(AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
            // Resetting keeps the same toast from being printed again after the next step.
            ShadowToast.reset();
        }
    }

    /**
     * What each map on the screen holds (the map stand-in draws no tiles).
     */
    private void showMaps(FragmentManager fragments) {
        // Walks every fragment and, through its child manager, every nested one, skipping
        // fragments not added or without a view.
        for (Fragment fragment : fragments.getFragments()) {
            if (!fragment.isAdded() || fragment.getView() == null)
                continue;
            if (fragment instanceof SupportMapFragment)
                ((SupportMapFragment) fragment).getMapAsync(map -> {
                    maps.add(map);
                    StringBuilder markers = new StringBuilder();
                    for (Marker marker : map.getMarkers())
                        markers.append(marker.getTitle() == null ? "" : " " + marker.getTitle() + ";");
                    System.out.println("-- map: " + map.getMarkers().size() + " markers" + markers + " " + map.getCircles().size()
                            + " circles, " + map.getPolygons().size() + " polygons, " + map.getTileOverlays().size() + " tile overlays, "
                            + map.getGroundOverlays().size() + " ground overlays");
                    if (map.getInfoWindowView() != null)
                        System.out.print("-- info window:\n" + AppDriver.texts(map.getInfoWindowView()));
                });
            showMaps(fragment.getChildFragmentManager());
        }
        // Idling the main looper runs callbacks getMapAsync posted, so maps is filled by the time
        // show returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shot() throws IOException {
        // The root keeps its size from the last layout; it is measured and laid out again at
        // exactly that size before drawing.
        View root = stack.peek().getWindow().getDecorView();
        // a device's next frame drops the views that screens left behind, and lays out the last change
        clearDisappearing(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    /**
     * Recurses through every ViewGroup, dropping at each level the children kept only for removal
     * animations.
     */
    private static void clearDisappearing(View view) {
        if (!(view instanceof ViewGroup)) return;
        ((ViewGroup) view).clearDisappearingChildren();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clearDisappearing(((ViewGroup) view).getChildAt(i));
    }
}
