package com.fennelio.mytrolley.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the create grocery booking call.
 */
public class CreateBookingResponse {

    @SerializedName("data")
    @Expose
    private CreateBookingData data;

    public CreateBookingData getData() {
        return data;
    }
}
