/*
 * Controller contract for requesting safety services near a latitude and longitude, on top of the
 * base controller operations.
 */
package com.talsavo.shepherdshield.views.tabs.safetyservices;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IClusterController extends IBaseController {
    void fetchSafetyServices(double latitude, double longitude);
}
