package com.fennelio.mytrolley.model.GetCustomerSearchHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the customer search history calls: the texts searched before, the latest first.
 */
public class GetCustomerSearchHistory {

    @SerializedName("data")
    @Expose
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
