// Stand-in for the Google Places SDK for Android (com.google.android.libraries.places.widget):
// builds the Intent for the place search screen and reads its result Intent. The screen is the
// AutocompleteActivity stand-in, which searches the map server's places.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    static final String EXTRA_PLACE = "com.google.android.libraries.places.PLACE";
    static final String EXTRA_STATUS = "com.google.android.libraries.places.STATUS";

    private Autocomplete() {
    }

    /**
     * The place the result Intent carries, or null.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        return intent == null ? null : (Place) intent.getParcelableExtra(EXTRA_PLACE);
    }

    /**
     * The status the result Intent carries; without one, a status saying the search is not
     * available.
     */
    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent == null ? null : (Status) intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : notAvailable();
    }

    static Status notAvailable() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED, "Place search is not available");
    }

    /**
     * The mode and fields are taken but not used: the stand-in screen always fills the screen and
     * returns the place's id, name, address and coordinates.
     */
    public static class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class);
        }
    }
}
