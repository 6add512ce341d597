package com.fennelio.mytrolley.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of CreateBookingResponse: the order just created, a Booking whose id (key "bookingId")
 * opens its details.
 */
public class CreateBookingData {

    @SerializedName("bookingData")
    @Expose
    private Booking bookingData;

    public Booking getBookingData() {
        return bookingData;
    }
}
