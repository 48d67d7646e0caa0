/*
 * Contract for loading safety zone details for a position and a safety zone alert id.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ISafetyZoneAlertController extends IBaseController {
    void fetchSafetyZone(double latitude, double longitude, String safetyZoneAlertId);
}
