/*
 * Carries a customer's saved addresses, the delivery slots, a deliver-now flag and an order limit,
 * all parsed by Gson from a single JSON object. Unlike the other models here it is not Parcelable.
 */
package com.fennelio.mytrolley.model.paymentMethods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;

import java.util.ArrayList;

public class AddressAndSlotsData {


    /**
     * Neither list is initialised, so either one is null rather than empty when its key is absent;
     * check before iterating.
     */
    @Expose
    @SerializedName("addresses")
    private ArrayList<CustomerAddress> addressArrayList;
    @Expose
    @SerializedName("slots")
    private ArrayList<Slots> deliverySlots;
    /**
     * Kept as the raw JSON string rather than a boolean, so callers compare its text.
     */
    @Expose
    @SerializedName("deliverNowAvailable")
    private String deliverNowAvailable;

    /**
     * Stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("maxNoOfOrders")
    private int maxNoOfOrders;

    public ArrayList<CustomerAddress> getAddressArrayList() {
        return addressArrayList;
    }

    public void setAddressArrayList(ArrayList<CustomerAddress> addressArrayList) {
        this.addressArrayList = addressArrayList;
    }

    public ArrayList<Slots> getDeliverySlots() {
        return deliverySlots;
    }

    public void setDeliverySlots(ArrayList<Slots> deliverySlots) {
        this.deliverySlots = deliverySlots;
    }

    public int getMaxNoOfOrders() {
        return maxNoOfOrders;
    }

    public void setMaxNoOfOrders(int maxNoOfOrders) {
        this.maxNoOfOrders = maxNoOfOrders;
    }

    public String getDeliverNowAvailable() {
        return deliverNowAvailable;
    }

    public void setDeliverNowAvailable(String deliverNowAvailable) {
        this.deliverNowAvailable = deliverNowAvailable;
    }
}
