package com.fennelio.mytrolley.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of BookingResponse. The order list call fills bookingData (one page) and totalBooking
 * (all matching orders); the order details call fills bookings with the single order asked for,
 * plus the driver's name and the time the order was completed (UTC).
 */
public class Data {

    @SerializedName("bookingData")
    @Expose
    private ArrayList<Booking> bookingData = null;
    @SerializedName("totalBooking")
    @Expose
    private int totalBooking;
    @SerializedName("bookings")
    @Expose
    private Booking bookings;
    @SerializedName("driverName")
    @Expose
    private String driverName;
    @SerializedName("completedDatetimeUtc")
    @Expose
    private String completedDatetimeUtc;

    public ArrayList<Booking> getBookingData() {
        return bookingData;
    }

    public int getTotalBooking() {
        return totalBooking;
    }

    public Booking getBookings() {
        return bookings;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getCompletedDatetimeUtc() {
        return completedDatetimeUtc;
    }
}
