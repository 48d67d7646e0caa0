/*
 * Runs a one-shot foreground job that posts the device coordinates to the content endpoint and
 * saves the reply to private storage. A start intent carrying lat and long extras puts the service
 * in the foreground with a notification. That notification's Stop action sends the stop intent
 * back to this same service. The request goes through Service with this class as its IBaseService
 * listener, so onSuccess or onError ends the job by leaving the foreground and stopping the
 * service. A null intent, an intent with no action, or an unknown action leaves the state
 * unchanged.
 */
package com.talsavo.shepherdshield.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.ApplicationRef;
import com.talsavo.shepherdshield.helpers.NotificationHelper;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Error;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyForegroundService extends android.app.Service implements IBaseService {

    private static final String LOG_TAG = "ForegroundService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Keeps a second start intent on the same instance from sending the request again; a new
     * instance created after stopSelf starts at false again.
     */
    private boolean isStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart delivers no intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        if (intent.getAction().equals(ApplicationRef.ForegroundConstants.STARTFOREGROUND_ACTION)) {
            // The Stop button targets this service with the stop action, so tapping it lands in
            // the STOPFOREGROUND_ACTION branch below.
            Intent notificationIntent = new Intent(this, SafetyForegroundService.class);
            notificationIntent.setAction(ApplicationRef.ForegroundConstants.STOPFOREGROUND_ACTION);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                    notificationIntent, 0);

            Notification foregroundNotification = new NotificationHelper(SafetyForegroundService.this).
                    getForegroundNotification("Loading safety services...", "").
                    addAction(R.drawable.ic_popupclose,
                            "Stop", pendingIntent).build();

            if (!isStarted) {
                // Missing extras read as 0, so a start intent without coordinates posts [0.0,
                // 0.0].
                double latitude = intent.getDoubleExtra("lat", 0);
                double longitude = intent.getDoubleExtra("long", 0);
                // The request is only queued here; its reply comes back later through onSuccess or
                // onError.
                fetchSafetyServices(latitude, longitude);
                startForeground(ApplicationRef.ForegroundConstants.FOREGROUND_SERVICE, foregroundNotification);
                Log.i(LOG_TAG, "Received Start Foreground Intent ");
                isStarted = true;
            }
        } else if (intent.getAction().equals(ApplicationRef.ForegroundConstants.STOPFOREGROUND_ACTION)) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "In onDestroy");
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        try {
            // MODE_PRIVATE replaces any earlier contents, so the file holds only the latest reply;
            // data is the server's data field as a string, encoded with the platform default
            // charset.
            FileOutputStream fs = openFileOutput("safety_services", MODE_PRIVATE);
            fs.write(data.getBytes());
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(LOG_TAG, "Received Stop Foreground Intent");
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onError(Error error) {
        Log.i(LOG_TAG, "Received Stop Foreground Intent");
        stopForeground(true);
        stopSelf();
    }

    /**
     * Builds a body such as {"coordinates":[51.5,-0.12]}, latitude first, and posts it to
     * Contents/getContents with the headers from Utilities.getHeader.
     */
    public void fetchSafetyServices(double currentLatitude, double currentLongitude) {
        JSONArray coordinates = new JSONArray();
            JSONObject body = new JSONObject();
            try {
                coordinates.put(currentLatitude);
                coordinates.put(currentLongitude);
                body.put("coordinates", coordinates);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If execute throws here, no request is queued, so neither callback runs to stop the
            // service.
            Service service = new Service();
            try {
                service.execute("Contents/getContents", Request.Method.POST,
                        body.toString(), Utilities.getHeader(SafetyForegroundService.this), SafetyForegroundService.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
}
