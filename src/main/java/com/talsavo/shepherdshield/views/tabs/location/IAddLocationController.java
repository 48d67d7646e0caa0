/*
 * Contract for a controller that saves a picked Place under a name the user gives.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import com.google.android.libraries.places.api.model.Place;
import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IAddLocationController extends IBaseController {
    void addLocation(Place place, String mappedName);
}
