/*
 * Turns the connectivity check into one of two fixed English strings for display. The constants
 * are public, so a caller can compare the result against them.
 */
package com.fennelio.mytrolley.util;

import android.content.Context;

/**
 * Connectivity status as readable text. The check itself is Util.isNetworkAvailable.
 */
public final class NetworkUtil {

    public static final String STATUS_CONNECTED = "Connected to Internet";
    public static final String STATUS_NOT_CONNECTED = "Not connected to Internet";

    private NetworkUtil() {
    }

    public static String getConnectivityStatusString(Context context) {
        return Util.isNetworkAvailable(context) ? STATUS_CONNECTED : STATUS_NOT_CONNECTED;
    }
}
