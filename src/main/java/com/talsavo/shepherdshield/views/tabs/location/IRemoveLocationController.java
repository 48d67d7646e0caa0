/*
 * Contract for a controller that deletes one saved location, given its LocationItem.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.LocationItem;

interface IRemoveLocationController extends IBaseController {
    void removeLocation(LocationItem locationItem);
}
