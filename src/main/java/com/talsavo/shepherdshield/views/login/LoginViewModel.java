/*
 * Keeps the sign-up and login form text as an AndroidViewModel, so it survives while the activity
 * is recreated, and forwards login and profile calls to the ILoginController given in setContext.
 */
package com.talsavo.shepherdshield.views.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talsavo.shepherdshield.views.tabs.profile.ProfileController;

public class LoginViewModel extends AndroidViewModel {

    private IRegisterUserController mRegisterUserController;
    private ILoginController mLoginController;
    private LoginActivity loginActivity;
    public ProfileController mProfileController;
    /**
     * The form fields start as empty strings rather than null, so reading them before the user
     * types gives "".
     */
    public String SignupEmail = "";
    public String SignupPassword = "";
    public String SignupUsername = "";
    public String SignupGender = "";
    public String SignupDob = "";
    public String LoginEmail = "";
    public String LoginPassword = "";

    public boolean signUpShown = true;


    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Call this before userCredentials or setProfileData. Until then the
     * controllers are null.
     */
    public void setContext(LoginActivity loginActivity, ILoginController loginController, IRegisterUserController registerUserController) {
        this.loginActivity = loginActivity;
        this.mLoginController = loginController;
        this.mRegisterUserController = registerUserController;
    }

    public void userCredentials(String email, String password, String deviceToken, double latitude, double longitude) {
        // Passes straight through; the login reply reaches the activity through the controller's
        // view callbacks, not through this model.
        mLoginController.userCredentials(email, password, deviceToken, latitude, longitude);
    }

    public void userCredentials(String email, String password, String deviceToken) {
        mLoginController.userCredentials(email, password, deviceToken);
    }

    public void setProfileData() {
        // The profile result comes back through the controller's setProfile call on the view, not
        // as a return value here.
        mLoginController.fetchProfileDetails();
    }
}
