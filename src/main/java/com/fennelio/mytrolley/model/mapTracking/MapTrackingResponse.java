package com.fennelio.mytrolley.model.mapTracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the driver location call: where the driver and the job are.
 */
public class MapTrackingResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
