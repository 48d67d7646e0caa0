package com.talsavo.shepherdshield.views.login;

import com.talsavo.shepherdshield.interfaces.IBaseController;

/**
 * Registration, with or without a location. Longitude comes before latitude, as in the other
 * controllers.
 */
interface IRegisterUserController extends IBaseController {
    void registerUserCredentials(String firstName, String lastName, String email, String password, String phone, String deviceToken,double longitude, double latitude);

    void registerUserCredentials(String firstName, String lastName, String email, String password, String phone, String deviceToken);

}
