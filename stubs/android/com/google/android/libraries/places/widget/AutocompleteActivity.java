/*
 * Unlike the Places SDK screen, which suggests places while the user types, this one searches only
 * when Search or the keyboard action is used, and it takes a single match.
 */
package com.google.android.libraries.places.widget;

// Stand-in for the Places SDK's autocomplete screen: the served Places 6.x lacks it and Google's Places
// server can't be had here. The user types a place; android.location.Geocoder locates it.

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A text field and a Search button. The first Geocoder match that has coordinates ends the screen
 * with RESULT_OK: name = the typed text, address = the match's address lines (the typed text if it
 * has none), latLng = the match's coordinates, each only if its field was asked for. Without a
 * match the screen stays open and says so; back ends it with RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {

    private Geocoder mGeocoder;
    private EditText mQuery;
    private Button mSearch;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search for a place");
        mGeocoder = new Geocoder(this);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        mQuery = new EditText(this);
        mQuery.setHint("Search for a place");
        mQuery.setSingleLine(true);
        mQuery.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        mQuery.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        layout.addView(mQuery);

        mSearch = new Button(this);
        mSearch.setText("Search");
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        layout.addView(mSearch);

        mMessage = new TextView(this);
        mMessage.setVisibility(View.GONE);
        layout.addView(mMessage);

        setContentView(layout);
    }

    /** The Geocoder this screen asks, so that a run can feed it (Robolectric: ShadowGeocoder.setFromLocation). */
    public Geocoder getGeocoder() {
        return mGeocoder;
    }

    private void search() {
        final String text = mQuery.getText().toString().trim();
        if (text.isEmpty()) {
            showMessage("Type a place to search for.");
            return;
        }
        if (!Geocoder.isPresent()) {
            showMessage("Place search is not available on this device.");
            return;
        }
        mSearch.setEnabled(false);
        if (Build.VERSION.SDK_INT >= 33) {
            mGeocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFound(text, addresses);
                        }
                    });
                }

                @Override
                public void onError(final String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailed(errorMessage);
                        }
                    });
                }
            });
        } else {
            try {
                onFound(text, mGeocoder.getFromLocationName(text, 1));
            } catch (IOException e) {
                onFailed(e.getMessage());
            }
        }
    }

    private void onFound(String text, List<Address> addresses) {
        mSearch.setEnabled(true);
        if (addresses == null || addresses.isEmpty()
                || !addresses.get(0).hasLatitude() || !addresses.get(0).hasLongitude()) {
            showMessage("No place found for \"" + text + "\".");
            return;
        }
        Address address = addresses.get(0);

        List<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        Intent result = new Intent();
        if (fields == null || fields.contains(Place.Field.NAME.name()))
            result.putExtra(Autocomplete.EXTRA_NAME, text);
        if (fields == null || fields.contains(Place.Field.ADDRESS.name()))
            result.putExtra(Autocomplete.EXTRA_ADDRESS, addressText(address, text));
        if (fields == null || fields.contains(Place.Field.LAT_LNG.name())) {
            result.putExtra(Autocomplete.EXTRA_LATITUDE, address.getLatitude());
            result.putExtra(Autocomplete.EXTRA_LONGITUDE, address.getLongitude());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private void onFailed(String errorMessage) {
        mSearch.setEnabled(true);
        showMessage("Place search failed: " + errorMessage);
    }

    private void showMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    private static String addressText(Address address, String fallback) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) != null)
                lines.add(address.getAddressLine(i));
        }
        return lines.isEmpty() ? fallback : String.join(", ", lines);
    }
}
