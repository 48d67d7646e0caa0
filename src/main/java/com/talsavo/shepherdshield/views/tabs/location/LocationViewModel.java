/*
 * Passes the fragment's requests to the controllers without keeping any list data itself.
 * setContext must run before the other methods, or the controllers they call are null. The
 * fragment calls it from each onCreateView. removeLocation takes a controller on every call
 * instead of holding one, because each RemoveLocationController carries the position of the row
 * being deleted.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.android.libraries.places.api.model.Place;
import com.talsavo.shepherdshield.models.LocationItem;

public class LocationViewModel extends AndroidViewModel {
    private UpdateLocationController mUpdateLocationController;
    private RemoveLocationController mRemoveLocationController;
    private AddLocationController mAddLocationController;
    private LocationController mLocationController;


    private LocationFragment locationFragment;


    public LocationViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaces any references from an earlier view with the ones made for the current view.
     */
    public void setContext(LocationFragment locationFragment, AddLocationController addLocationController, LocationController locationController, UpdateLocationController updateLocationController) {
        this.locationFragment = locationFragment;
        this.mAddLocationController = addLocationController;
        this.mLocationController = locationController;
        this.mUpdateLocationController = updateLocationController;
    }

    public void updateLocation(LocationItem locationItem){
        mUpdateLocationController.updateLocation(locationItem);
    }

    public void addLocation(Place place,String placeName){
        mAddLocationController.addLocation(place, placeName);
    }

    /**
     * The controller passed in is stored and used for this one delete; the next delete brings its
     * own.
     */
    public void removeLocation(RemoveLocationController removeLocationController,LocationItem locationItem){
        this.mRemoveLocationController = removeLocationController;
        mRemoveLocationController.removeLocation(locationItem);
    }

    public void fetchSavedLocations(){
        mLocationController.fetchSavedLocations();
    }
}
