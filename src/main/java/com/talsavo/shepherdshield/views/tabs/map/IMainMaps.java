/*
 * Callbacks a map screen exposes so controllers can deliver heat-map points, nearby users, safety
 * zones, privacy flags and confirmation of a location-sharing change. Controllers cast their
 * IBaseView to this type.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import com.google.maps.android.heatmaps.WeightedLatLng;
import com.talsavo.shepherdshield.models.Person;
import com.talsavo.shepherdshield.models.PrivacyFlags;
import com.talsavo.shepherdshield.models.SafetyZone;

import java.util.List;

interface IMainMaps {
    void setHeatMap(List<WeightedLatLng> list);

    void setNearByUsers(List<Person> personList);

    void setSafetyZones(List<SafetyZone> safetyZones);

    void detailsFetched(PrivacyFlags privacyFlags);

    void locationShared();
}
