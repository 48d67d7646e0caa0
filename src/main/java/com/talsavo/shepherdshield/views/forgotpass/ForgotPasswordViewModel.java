/*
 * Keeps the activity and controller handed in by setContext and passes resetPassword straight to
 * the controller. setContext has to be called before resetPassword.
 */
package com.talsavo.shepherdshield.views.forgotpass;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class ForgotPasswordViewModel extends AndroidViewModel {
    private IForgotPasswordController mForgotPasswordController;
    private ForgotPasswordActivity forgotPasswordActivity;

    public ForgotPasswordViewModel(@NonNull Application application) {
        super(application);
    }

    public void setContext(ForgotPasswordActivity forgotPasswordActivity, IForgotPasswordController forgotPasswordController) {
        this.forgotPasswordActivity = forgotPasswordActivity;
        this.mForgotPasswordController = forgotPasswordController;
    }

    public void resetPassword(String email) {
        mForgotPasswordController.resetPassword(email);
    }
}
