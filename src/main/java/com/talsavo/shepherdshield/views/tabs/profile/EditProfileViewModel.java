/*
 * Holds an edit-profile fragment and controller and forwards profile requests to controllers.
 * updateProfile delegates to the EditProfileController stored by setContext, while
 * fetchUserProfile uses whichever ProfileController the caller passes in.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talsavo.shepherdshield.models.UserProfile;

public class EditProfileViewModel extends AndroidViewModel {


    private EditProfileFragment editProfileFragment;
    private EditProfileController mEditProfileController;

    public EditProfileViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Must run before updateProfile, since mEditProfileController is null until it is set here.
     */
    public void setContext(EditProfileFragment editProfileFragment, EditProfileController editProfileController) {
        this.editProfileFragment = editProfileFragment;
        this.mEditProfileController=editProfileController;
    }


    public void updateProfile(UserProfile profile){
        mEditProfileController.updateProfile(profile);
    }


    public void fetchUserProfile(ProfileController profileController){
        profileController.fetchDetails();
    }
}
