/*
 * Guest sign-up contract with two overloads: one sends latitude then longitude, the other sends no
 * coordinates.
 */
package com.talsavo.shepherdshield.views.login;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IGuestUserController extends IBaseController {
    void deviceCredentials(String deviceToken, double latitude, double longitude);

    void deviceCredentials(String deviceToken);

}
