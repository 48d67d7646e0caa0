/*
 * Callbacks for the login screen. GuestUserController casts its view to this type and calls
 * onGuestLoginSuccess after storing the user details.
 */
package com.talsavo.shepherdshield.views.login;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.UserProfile;

interface ILoginView extends IBaseView {
    void onLoginSuccess();

    void onMailSent(String message);

    void setProfile(UserProfile userProfile);

    void onRegisterSuccess();

    void onGuestLoginSuccess();
}
