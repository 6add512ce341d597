package com.fennelio.mytrolley.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the add-address reply: the id the server gave the address just saved.
 */
public class AddressId {

    @SerializedName("addressID")
    @Expose
    private String addressID;

    public String getAddressID() {
        return addressID;
    }
}
