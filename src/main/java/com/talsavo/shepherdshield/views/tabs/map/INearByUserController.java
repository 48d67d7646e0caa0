/*
 * Contract for loading the users near a given latitude and longitude.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface INearByUserController extends IBaseController {
    void fetchNearByUsers(double latitude, double longitude);
}
