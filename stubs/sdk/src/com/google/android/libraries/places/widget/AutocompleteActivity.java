// Stand-in for the Google Places SDK for Android (com.google.android.libraries.places.widget):
// the place search screen. There is no Places service, so it finishes at once with RESULT_ERROR
// and a status saying place search is not available. It must be declared in the manifest to be
// started; if it is not, starting it throws ActivityNotFoundException.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, Autocomplete.notAvailable()));
        finish();
    }
}
