package com.talsavo.shepherdshield.views.login;

import com.talsavo.shepherdshield.interfaces.IBaseController;

/**
 * Registration, with or without a location. Latitude comes before longitude, as in the other
 * controllers.
 */
interface IRegisterUserController extends IBaseController {
    void registerUserCredentials(String userName, String email, String password, String deviceToken, String gender, String dob,double latitude, double longitude);

    void registerUserCredentials(String userName, String email, String password, String deviceToken, String gender, String dob);

}
