package com.fennelio.mytrolley.util.googledirections;

import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

/**
 * Outcome of a GeoCodedAddress lookup, delivered on the main thread.
 */
public interface GeoCodedCallBack {
    void onSuccessGeo(GeoCodedResponse geoCodedResponse);

    void onFailureGeo(String msg);
}
