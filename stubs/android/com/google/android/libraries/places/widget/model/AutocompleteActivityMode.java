package com.google.android.libraries.places.widget.model;

// Stand-in for the Places SDK's AutocompleteActivityMode (the served Places 6.x lacks this API).

public enum AutocompleteActivityMode {
    OVERLAY
}
