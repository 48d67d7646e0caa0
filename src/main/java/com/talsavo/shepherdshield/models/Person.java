package com.talsavo.shepherdshield.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Another user near the current one, as a cluster item on the map. Only the position is known,
 * so there is no title or snippet.
 */
public class Person implements ClusterItem {

    private final LatLng position;

    public Person(LatLng position) {
        this.position = position;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
