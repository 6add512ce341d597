package com.fennelio.mytrolley.model.getalladdress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of Getalladdress: the customer's addresses, the default one first, and whether the
 * customer has a default address at all (the key keeps its spelling, "Addrress").
 */
public class Data {

    @SerializedName("defaultAddrressAvailable")
    @Expose
    private Boolean defaultAddrressAvailable;
    @SerializedName("customerAddress")
    @Expose
    private List<CustomerAddress> customerAddress = null;

    public Boolean getDefaultAddrressAvailable() {
        return defaultAddrressAvailable;
    }

    public List<CustomerAddress> getCustomerAddress() {
        return customerAddress;
    }
}
