package com.talsavo.shepherdshield.views.tabs.changepassword;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * @Class ChangePasswordViewModel
 * @Description ViewModel for Change Password Module which provides
 * setter method to set the context of Fragment and call the changePassword
 * to change the password of logged in user
 * @Extends AndroidViewModel
 */
public class ChangePasswordViewModel extends AndroidViewModel {

    /** View Fragment Class object to populate the view */
    private ChangePasswordFragment changePasswordFragment;
    /** Object of View Controller to do functional operation */
    private ChangePasswordController mChangePasswordController;

    /**
     * Created through ViewModelProvider; it stays inert until setContext supplies a fragment and
     * controller.
     */
    public ChangePasswordViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Set the Context of Fragment so that the Controller
     * View interface can assume to be implemented through
     * fragment
     * @param changePasswordFragment
     * @param mChangePasswordController
     */
    public void setContext(ChangePasswordFragment changePasswordFragment, ChangePasswordController mChangePasswordController){
        // Both references are strong and are replaced each time the fragment's view is recreated.
        this.changePasswordFragment = changePasswordFragment;
        this.mChangePasswordController = mChangePasswordController;
    }


    /**
     * setContext must have been called first, or the controller is null and this throws.
     */
    public void changePassword(String currentPassword, String newPassword) {
        mChangePasswordController.changePassword(currentPassword, newPassword);
    }
}
