package com.talsavo.shepherdshield.views.tabs;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.services.LocationService;
import com.talsavo.shepherdshield.views.BaseAppCompactActivity;
import com.talsavo.shepherdshield.views.tabs.webfrag.WebViewFragment;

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
     * Shows a sub-screen in place of the current one; back returns to it.
     */
    private void open(Fragment fragment, String name) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, fragment)
                .addToBackStack(name)
                .commit();
    }

    public void termsCondition() {
        open(WebViewFragment.newInstance(getString(R.string.more_title_terms)), null);
    }

    public void aboutUs() {
        open(WebViewFragment.newInstance(getString(R.string.more_title_about)), null);
    }

    public void privacyPolicy() {
        open(WebViewFragment.newInstance(getString(R.string.privacy_policy)), null);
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
