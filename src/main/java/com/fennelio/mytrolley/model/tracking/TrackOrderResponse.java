/*
 * Top-level envelope of the track order reply; getData returns null when the "data" key is absent.
 */
package com.fennelio.mytrolley.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the track order call.
 */
public class TrackOrderResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
