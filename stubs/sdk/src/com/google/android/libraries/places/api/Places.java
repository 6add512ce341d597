// Stand-in for the Google Places SDK for Android (com.google.android.libraries.places), which the
// Maven registry here does not serve: set-up entry point. The stand-in's search screen asks the
// app's map server, which needs no key; the key is only kept.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    /**
     * No client is made; the app does not use one.
     */
    public static void createClient(Context context) {
    }
}
