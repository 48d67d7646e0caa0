/*
 * Contract for a controller that loads the user's saved locations.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface ILocationController extends IBaseController {
    void fetchSavedLocations();
}
