package com.fennelio.mytrolley.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the profile call as read on start: whether the phone is verified and which orders wait
 * for the customer's decision on substitutes.
 */
public class Profileresponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
