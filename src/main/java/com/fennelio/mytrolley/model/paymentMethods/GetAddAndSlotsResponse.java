package com.fennelio.mytrolley.model.paymentMethods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the addresses and slots call of the payment screen.
 */
public class GetAddAndSlotsResponse {

    @SerializedName("data")
    @Expose
    private AddressAndSlotsData data;

    public AddressAndSlotsData getData() {
        return data;
    }
}
