/*
 * Gson fills data from the reply's "data" key; callers reach the reasons through
 * getData().getCancellationReasonData().
 */
package com.fennelio.mytrolley.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the cancellation reasons call.
 */
public class CancellationReasonResponse {

    @SerializedName("data")
    @Expose
    private CancellationReasonData data;

    /**
     * Returns null when the reply carries no "data" key.
     */
    public CancellationReasonData getData() {
        return data;
    }
}
