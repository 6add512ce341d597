/*
 * One review as Gson maps it from the keys "customerName", "rating" and "comment".
 */
package com.fennelio.mytrolley.model.rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One customer's review of a restaurant.
 */
public class Review {

    @SerializedName("customerName")
    @Expose
    private String customerName;
    /**
     * A primitive float, so a review without a rating reads as 0; the other fields stay null when
     * absent.
     */
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("comment")
    @Expose
    private String comment;

    public String getCustomerName() {
        return customerName;
    }

    public float getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }
}
