package com.google.android.libraries.places.widget;

// Stand-in for the Places SDK's Autocomplete: the served Places 6.x lacks this API and Google's Places
// server can't be had here. The intent opens the stand-in AutocompleteActivity; the result carries the place.

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    /** Request extra: names of the Place.Field values asked for. */
    static final String EXTRA_FIELDS = "places.fields";
    /** Result extras: the place found. */
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_ADDRESS = "places.address";
    static final String EXTRA_LATITUDE = "places.latitude";
    static final String EXTRA_LONGITUDE = "places.longitude";

    private Autocomplete() {
    }

    /** The place in an AutocompleteActivity RESULT_OK intent. Fields not asked for are null. */
    public static Place getPlaceFromIntent(Intent intent) {
        Place.Builder place = Place.builder()
                .setName(intent.getStringExtra(EXTRA_NAME))
                .setAddress(intent.getStringExtra(EXTRA_ADDRESS));
        if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE))
            place.setLatLng(new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                    intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
        return place.build();
    }

    public static class IntentBuilder {

        private final List<Place.Field> mFields;

        /** The mode only changes the look of Google's widget; the stand-in has one look. */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mFields = fields;
        }

        public Intent build(Context context) {
            if (!Places.isInitialized())
                throw new IllegalStateException("Places must be initialized first.");
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : mFields)
                fieldNames.add(field.name());
            return new Intent(context, AutocompleteActivity.class)
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames);
        }
    }
}
