package com.fennelio.mytrolley.model.getalladdress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the all addresses call as read right after login and after an address is added.
 */
public class Getalladdress {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
