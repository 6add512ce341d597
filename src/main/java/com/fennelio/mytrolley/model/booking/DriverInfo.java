/*
 * Gson maps three string keys onto private fields that only getters expose; nothing here sets
 * them, so a key missing from the reply leaves its getter returning null.
 */
package com.fennelio.mytrolley.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver delivering an order, as shown on the order details screen.
 */
public class DriverInfo {

    @SerializedName("driverName")
    @Expose
    private String driverName;
    @SerializedName("driverImage")
    @Expose
    private String driverImage;
    @SerializedName("driverAddress")
    @Expose
    private String driverAddress;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getDriverAddress() {
        return driverAddress;
    }
}
