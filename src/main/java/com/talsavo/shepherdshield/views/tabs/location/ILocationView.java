/*
 * Callbacks the location screen gets from its controllers: a replaced list, or an item added,
 * updated or removed at a position.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.LocationItem;

import java.util.ArrayList;

interface ILocationView extends IBaseView {
    void setLocationArray(ArrayList<LocationItem> locationArray);
    void locationAdded();
    void locationUpdated();
    void locationRemoved(int position);
}
