/*
 * Contract for a controller that sends changes to one saved LocationItem.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.LocationItem;

interface IUpdateLocationController extends IBaseController {
    void updateLocation(LocationItem locationItem);
}
