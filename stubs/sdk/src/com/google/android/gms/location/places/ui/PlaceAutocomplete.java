// Stand-in for the old Google Places SDK for Android (com.google.android.gms.location.places.ui,
// play-services-places): reads the outcome of a place search from its result Intent. The app
// never starts that search; the stand-in only reads what the Intent holds.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    /** Result code of a search that failed; the app also tests it as the literal 2. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String EXTRA_PLACE = "com.google.android.gms.location.places.PLACE";
    private static final String EXTRA_STATUS = "com.google.android.gms.location.places.STATUS";

    private PlaceAutocomplete() {
    }

    /**
     * The place the result Intent carries, or null.
     */
    public static Place getPlace(Context context, Intent intent) {
        return intent == null ? null : (Place) intent.getParcelableExtra(EXTRA_PLACE);
    }

    /**
     * The status the result Intent carries; without one, a status saying the search is not
     * available.
     */
    public static Status getStatus(Context context, Intent intent) {
        Status status = intent == null ? null : (Status) intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status
                : new Status(CommonStatusCodes.API_NOT_CONNECTED, "Place search is not available");
    }
}
