package com.fennelio.mytrolley.model.getAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the all addresses call: the customer's saved addresses.
 */
public class Data {

    @SerializedName("customerAddress")
    @Expose
    private List<CustomerAddress> customerAddress = null;

    public List<CustomerAddress> getCustomerAddress() {
        return customerAddress;
    }
}
