// Stand-in for the Google Places SDK for Android (com.google.android.libraries.places.widget):
// whether the place search screen covers part of the screen or all of it.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY,
    FULLSCREEN
}
