/*
 * Shows a looping intro video behind a location-permission prompt, then sends the user on to the
 * next screen. Tapping the turn-on control asks for fine and coarse location, plus background
 * location on Android 10 and later. If the first two are granted, the last known coordinates are
 * stored and navigation proceeds; otherwise a location-access flag is saved. The no-thanks control
 * saves the same flag and proceeds straight away. Navigation reads stored preferences in a fixed
 * order: disclaimer, then access token, then the tabs screen.
 */
package com.talsavo.shepherdshield.views.customviews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.views.disclaimer.DisclaimerActivity2;
import com.talsavo.shepherdshield.views.login.LoginActivity;
import com.talsavo.shepherdshield.views.tabs.TabsActivity;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class LocationContentActivity extends AppCompatActivity {

    /**
     * Request code that links the dialog started in onTurnOnClick to its result in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST = 101;

    private FusedLocationProviderClient mFusedLocationClient;
    private PreferenceManager mPreferenceManager;
    private VideoView vvLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_content);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        vvLogo = findViewById(R.id.videoView);
        mPreferenceManager = PreferenceManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the foreground, so the video is set up again each time rather
        // than only once in onCreate.
        startIntroVideo();
    }

    /**
     * Makes the video view visible, sets the bundled intro clip as its source after a 100 ms delay
     * and turns on looping once prepared; any exception thrown during setup is ignored.
     */
    private void startIntroVideo() {
        try {
            vvLogo.setVisibility(View.VISIBLE);
            // The source is set in a posted runnable, so the start call further down runs about
            // 100 ms before the view has a URI.
            vvLogo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Builds an android.resource URI from this app's package name and the raw
                    // resource id of the intro clip.
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.app_intro);
                    vvLogo.setVideoURI(uri);
                }
            }, 100);

            vvLogo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping belongs to each MediaPlayer, so it is applied every time the view
                    // prepares a new player.
                    mp.setLooping(true);
                }
            });
            vvLogo.requestFocus();
            vvLogo.start();
        } catch (Exception e) {
        }

    }

    /**
     * Checks the disclaimer first, so a user who has a token but no stored disclaimer flag still
     * goes to the disclaimer. Example: disclaimer shown and token "" goes to login.
     */
    public void proceedToNextPage() {
        if (!mPreferenceManager.isAppDisclaimerShown()) {
            moveToDisclaimer();
        } else {
            // Expects getAccessToken to return a non-null string; a length below 1 means no token
            // is stored.
            if (mPreferenceManager.getAccessToken().length() < 1) {
                moveToLogin();
            } else
                moveToTabsPage();
        }
    }

    private void moveToTabsPage() {
        // Logs the Firebase instance token, opens the tabs screen with no transition animation and
        // finishes this activity so Back does not return here.
        Log.d("FCM Token", "was " + FirebaseInstanceId.getInstance().getToken());
        startActivity(new Intent(LocationContentActivity.this, TabsActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void moveToDisclaimer() {
        // Same pattern as moveToTabsPage, but the target is the disclaimer screen.
        Log.d("FCM Token", "was " + FirebaseInstanceId.getInstance().getToken());
        startActivity(new Intent(LocationContentActivity.this, DisclaimerActivity2.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void moveToLogin() {

        // Same pattern as moveToTabsPage, but the target is the login screen.
        Log.d("FCM Token", "was " + FirebaseInstanceId.getInstance().getToken());
        startActivity(new Intent(LocationContentActivity.this, LoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Takes a View so it fits the click-handler signature. ACCESS_BACKGROUND_LOCATION exists only
     * from API 29 (Q), so older versions request just fine and coarse.
     */
    public void onTurnOnClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_REQUEST);
        } else
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_REQUEST) {
            // Only the first two entries are checked, which are fine and coarse in request order.
            // Example: [granted, granted, denied] still stores the location and moves on.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                saveLastLocation();
                proceedToNextPage();
            } else {
                // Stores the same "1" that the no-thanks path stores and keeps the user on this
                // screen.
                mPreferenceManager.setLocationAccess("1");
            }
            // Runs for both outcomes, including after navigation has already begun.
            startIntroVideo();
        }
    }

    /**
     * Checks permission again because getLastLocation needs fine or coarse access. The lookup is
     * asynchronous, so proceedToNextPage may finish this activity before the coordinates are
     * saved.
     */
    private void saveLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                Log.d("LocationServiceIs", location.toString());
                                // Saves only latitude and longitude; the rest of the Location is
                                // only logged.
                                PreferenceManager.getInstance(LocationContentActivity.this).setLastKnownLocation(location.getLatitude(), location.getLongitude());
                            }
                        }
                    });
        }
    }

    /**
     * Declining stores the same flag as a denied request, then moves on without any location.
     */
    public void onNothanksClick(View view) {
        mPreferenceManager.setLocationAccess("1");
        proceedToNextPage();
    }
}
