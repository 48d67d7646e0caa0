/*
 * Contract for a controller that starts loading heat-map data.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IHeatMapController extends IBaseController {
    void fetchHeatMap();
}
