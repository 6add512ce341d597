/*
 * Wraps the "restaurantData" object; getRestaurantData returns null when the reply lacks that key.
 */
package com.fennelio.mytrolley.model.restronDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the restaurant details call.
 */
public class Data {

    @SerializedName("restaurantData")
    @Expose
    private RestaurantData restaurantData;

    public RestaurantData getRestaurantData() {
        return restaurantData;
    }
}
