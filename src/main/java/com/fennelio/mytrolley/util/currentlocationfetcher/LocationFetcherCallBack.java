/*
 * Reports a location lookup's result: an error message or a Location.
 */
package com.fennelio.mytrolley.util.currentlocationfetcher;

import android.location.Location;

public interface LocationFetcherCallBack {
    void onFailure(String msg);

    void onSucess(Location location);
}
