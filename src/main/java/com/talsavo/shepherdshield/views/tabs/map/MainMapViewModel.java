/*
 * Holds the map screen's controllers and forwards each map request to the matching one. setContext
 * must run before any fetch or followMe call, because the controller fields stay null until then
 * and each forwarding method calls straight into them. Results do not come back through this
 * class; each controller reports to the view it was built with.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class MainMapViewModel extends AndroidViewModel {
    private MainMapsFragment mainMapsFragment;
    private HeatMapController mHeatMapController;
    private NearByUserController mNearByUserController;
    private SafetyZonesController mSafetyZonesController;
    private FollowMeController mFollowMeController;
    private MapStatusController mapStatusController;


    public MainMapViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaces all the references at once, so calling it again routes later requests to the new
     * controllers.
     */
    public void setContext(MainMapsFragment mainMapsFragment, HeatMapController heatMapController, NearByUserController nearByUserController, SafetyZonesController safetyZonesController, MapStatusController mapStatusController, FollowMeController followMeController) {
        this.mainMapsFragment = mainMapsFragment;
        this.mHeatMapController = heatMapController;
        this.mNearByUserController = nearByUserController;
        this.mSafetyZonesController = safetyZonesController;
        this.mapStatusController = mapStatusController;
        this.mFollowMeController = followMeController;
    }

    public void fetchHeatMap() {
        mHeatMapController.fetchHeatMap();
    }

    public void fetchNearByUsers(double latitude, double longitude) {
        mNearByUserController.fetchNearByUsers(latitude, longitude);
    }

    public void fetchSafetyZone(double latitude, double longitude) {
        mSafetyZonesController.fetchSafetyZone(latitude, longitude);
    }

    /**
     * Delegates to the map status controller, which loads the privacy flags.
     */
    public void fetchDetails() {
        mapStatusController.fetchDetails();
    }


    public void followMe(boolean enable) {
        mFollowMeController.followMe(enable);

    }
}
