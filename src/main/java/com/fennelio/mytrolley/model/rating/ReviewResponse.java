package com.fennelio.mytrolley.model.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the restaurant reviews call: the reviews, newest first as the server sends them.
 */
public class ReviewResponse {

    @SerializedName("data")
    @Expose
    private ArrayList<Review> data;

    public ArrayList<Review> getData() {
        return data;
    }
}
