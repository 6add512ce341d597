package com.fennelio.mytrolley.model.editorderdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the edit order details call: the totals of the order after the picker's changes.
 */
public class Editorderdetails {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
