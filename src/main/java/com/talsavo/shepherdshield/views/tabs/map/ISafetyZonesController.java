/*
 * Contract for loading the safety zones near a given latitude and longitude.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ISafetyZonesController extends IBaseController {
    void fetchSafetyZone(double latitude, double longitude);
}
