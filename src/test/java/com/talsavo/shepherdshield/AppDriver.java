package com.talsavo.shepherdshield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.talsavo.shepherdshield.helpers.AppController;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.services.ApiService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import stubserver.ApiServer;

/**
 * Drives the app under Robolectric as a person would: one API stand-in for the whole run, the
 * activity that was started next, taps, typing and what a screen or dialog shows.
 */
public final class AppDriver {

    private static ApiServer server;
    /** When the stand-in started; its data's times are counted from then. */
    static long serverStarted;
    private static RequestQueue watched;
    private static final AtomicInteger pending = new AtomicInteger();

    private AppDriver() {
    }

    /**
     * Starts the API stand-in once, points the app at it and forgets the previous test's session.
     */
    public static ApiServer startServer() {
        if (server == null) {
            serverStarted = System.currentTimeMillis();
            server = ApiServer.start(0);
        }
        System.setProperty("api.url", server.baseUrl());
        forgetPreferences();
        watch();
        return server;
    }

    /**
     * PreferenceManager keeps its first context for the life of the process; each test has a new
     * application.
     */
    public static void forgetPreferences() {
        try {
            Field instance = PreferenceManager.class.getDeclaredField("preferenceManager");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until every request the app queued has been answered and delivered.
     */
    public static void settle() {
        watch();
        do {
            waitFor(() -> pending.get() <= 0 && retrofitCalls() == 0);
            // a Retrofit reply is posted before its call counts as finished
            shadowOf(Looper.getMainLooper()).idle();
        } while (pending.get() > 0 || retrofitCalls() > 0);
    }

    /**
     * Calls of the app's Retrofit client (the alert detail) not answered yet.
     */
    private static int retrofitCalls() {
        return ((OkHttpClient) ApiService.getClient().callFactory()).dispatcher().runningCallsCount();
    }

    /**
     * Counts the requests of this application's queue from now on.
     */
    public static void watch() {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        if (watched != queue) {
            watched = queue;
            pending.set(0);
            queue.addRequestEventListener((request, event) -> {
                // a request left over from an earlier test's application must not count here
                if (watched != queue)
                    return;
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                    pending.incrementAndGet();
                else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
                    pending.decrementAndGet();
            });
        }
    }

    /**
     * Runs the main looper until the condition holds (server replies arrive on it).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The activity that the given one started, created and resumed; null when it started none.
     */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // the system's permission dialog is an activity too; it is answered with grant or deny
        while (intent != null && intent.getComponent() == null)
            intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            return null;
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps a view and waits for what the tap asked of the server.
     */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * Taps as a finger would: a text inside a row taps the row, and a list's row goes through its
     * list.
     */
    public static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView))
            view = (View) view.getParent();
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first visible view of a tree that shows this text, or null.
     */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * The dialog shown last, while it is showing.
     */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Every visible text of a view tree, one line each.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                out.append(view instanceof EditText ? "[" + shown + "]" : shown).append('\n');
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page != null)
                out.append(page.data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
