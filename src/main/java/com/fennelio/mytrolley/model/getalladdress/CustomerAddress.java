package com.fennelio.mytrolley.model.getalladdress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved address as the login and add-address flows read it: every value as text (the
 * coordinates are parsed by the callers, addressType is compared with "1" and "2"). The same
 * JSON also fills getAddress.CustomerAddress, which types these values.
 */
public class CustomerAddress {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("addressType")
    @Expose
    private String addressType;
    @SerializedName("otherText")
    @Expose
    private String otherText;
    @SerializedName("locationLat")
    @Expose
    private String locationLat;
    @SerializedName("locationLong")
    @Expose
    private String locationLong;

    public String getAddress() {
        return address;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getOtherText() {
        return otherText;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public String getLocationLong() {
        return locationLong;
    }
}
