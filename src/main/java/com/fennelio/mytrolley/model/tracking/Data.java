package com.fennelio.mytrolley.model.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of TrackOrderResponse: the state of the order being tracked.
 */
public class Data {

    @SerializedName("trackOrderData")
    @Expose
    private TrackingData trackOrderData;

    public TrackingData getTrackOrderData() {
        return trackOrderData;
    }
}
