package com.talsavo.shepherdshield.views.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talsavo.shepherdshield.views.tabs.profile.ProfileController;

/**
 * Keeps the login and signup form values and passes user actions on to the controllers that
 * setContext supplies.
 */
public class LoginViewModel extends AndroidViewModel {

    private IRegisterUserController mRegisterUserController;
    private ILoginController mloginController;
    private LoginActivity loginActivity;
    public ProfileController mProfileController;
    public String SignupEmail = "";
    public String SignupPassword = "";
    public String SignupUsername = "";
    public String SignupGender = "";
    public String SignupDob = "";
    public String LoginEmail = "";
    public String LoginPaasword = "";

    public boolean clicked = true;


    /**
     * The parameter is the Application, whatever its name says.
     */
    public LoginViewModel(@NonNull Application loginActivity) {
        super(loginActivity);
    }

    /**
     * Call this before setCredintials, userCredentials or setProfileData. Until then the
     * controllers are null.
     */
    public void setContext(LoginActivity loginActivity, ILoginController loginController, IRegisterUserController registerUserController) {
        this.loginActivity = loginActivity;
        this.mloginController = loginController;
        this.mRegisterUserController = registerUserController;
    }

    public void setCredintials(String email, String password, String deviceToken, double latitude, double longitude) {
        mloginController.userCredentials(email, password, deviceToken, latitude, longitude);
    }

    public void userCredentials(String email, String password, String deviceToken) {
        mloginController.userCredentials(email, password, deviceToken);
    }

    public void setProfileData() {
        mloginController.fetchProfileDetails();
    }
}
