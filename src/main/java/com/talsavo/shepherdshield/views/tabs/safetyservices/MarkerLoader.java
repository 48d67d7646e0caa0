/*
 * Assigns marker icons to safety services on a background thread as a loader. loadInBackground
 * sets a drawable on each police, fire and hospital entry and marks the loader loaded;
 * onStartLoading then redelivers the cached object instead of loading again. The services object
 * is changed in place and the same instance is returned.
 */
package com.talsavo.shepherdshield.views.tabs.safetyservices;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.util.Log;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.models.SafetyServices;

public class MarkerLoader extends AsyncTaskLoader<SafetyServices> {

    private static final String TAG = "MarkerLoader";
    private SafetyServices safetyServices;
    /**
     * Volatile because it is written on the background thread and read on the main thread in
     * onStartLoading.
     */
    private volatile boolean loaded;

    public MarkerLoader(final Context context, SafetyServices services) {
        super(context);
        this.safetyServices = services;
        Log.i(TAG, "init Asynctask Loader");
    }

    @Override
    public SafetyServices loadInBackground() {

        setMarkerDrawables(safetyServices);
        loaded = true;


        Log.i(TAG, "load in background");


        return safetyServices;
    }

    @Override
    protected void onStartLoading() {
        // Loaded data is delivered at once. Only a loader that has not loaded forces a background load.
        if (loaded) {
            deliverResult(safetyServices);

        }
        if (!loaded) {
            forceLoad();
        }
    }


    @Override
    public void deliverResult(SafetyServices data) {
        // Caches the delivered object so a later onStartLoading can hand it back without
        // reloading.
        safetyServices = data;
        super.deliverResult(data);

        Log.i(TAG, "deliver Result");
    }

    /**
     * Edits each entry in place; an empty list leaves that category unchanged.
     */
    public static void setMarkerDrawables(SafetyServices servicesData) {
        int policeCount = servicesData.getPoliceDepartments().size();
        int fireCount = servicesData.getFireDepartments().size();
        int hospitalCount = servicesData.getHospitals().size();
        for (int p = 0; p < policeCount; p++) {
            servicesData.getPoliceDepartments().get(p).setDrawable(R.drawable.ic_marker_police);
        }

        for (int p = 0; p < fireCount; p++) {
            servicesData.getFireDepartments().get(p).setDrawable(R.drawable.ic_marker_fire);
        }

        for (int p = 0; p < hospitalCount; p++) {
            servicesData.getHospitals().get(p).setDrawable(R.drawable.ic_marker_hospital);
        }

    }

}
