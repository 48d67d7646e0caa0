/*
 * Forwards profile fetch requests from ProfileFragment to the ProfileController stored by
 * setContext. ProfileFragment calls setContext in onCreateView, before any fetchDetails from
 * onResume.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ProfileViewModel extends AndroidViewModel {


    private ProfileFragment profileFragment;
    private ProfileController mProfileController;

    public ProfileViewModel(@NonNull Application application) {
        super(application);
    }


    public void setContext(ProfileFragment profileFragment, ProfileController profileController){
        this.profileFragment=profileFragment;
        this.mProfileController=profileController;
    }


    /**
     * Requires setContext first, since mProfileController starts out null.
     */
    public void fetchDetails(){
        mProfileController.fetchDetails();
    }
}
