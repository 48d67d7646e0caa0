/*
 * Login controller contract: two userCredentials overloads, one adding latitude and longitude,
 * plus a no-argument fetchProfileDetails.
 */
package com.talsavo.shepherdshield.views.login;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ILoginController extends IBaseController {
    void userCredentials(String email, String password, String deviceToken,double latitude, double longitude);

    void userCredentials(String email, String password, String deviceToken);

    void fetchProfileDetails();
}
