package com.talsavo.shepherdshield.views.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.services.LocationService;
import com.talsavo.shepherdshield.views.BaseAppCompactActivity;

/**
 * The main screen: a bar of five tabs over one fragment container, where the tabs' sub-screens
 * are stacked.
 */
public class TabsActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        startLocationService(false);
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Starts following the location when forced (the user just turned it on) or when the
     * preference allows it.
     */
    public void startLocationService(boolean force) {
        if (force || PreferenceManager.getInstance(this).isLocationEnabled())
            startService(new Intent(this, LocationService.class));
    }

    public void stopLocationService() {
        stopService(new Intent(this, LocationService.class));
    }
}
