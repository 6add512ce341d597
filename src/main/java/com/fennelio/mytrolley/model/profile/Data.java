package com.fennelio.mytrolley.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of Profileresponse. phoneVerified is 1 when the phone is verified;
 * customerEditableOrders holds the ids of the customer's orders whose substitutes wait for a
 * decision (empty when none).
 */
public class Data {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneVerified")
    @Expose
    private Integer phoneVerified;
    @SerializedName("customerEditableOrders")
    @Expose
    private List<Integer> customerEditableOrders = null;

    public String getEmail() {
        return email;
    }

    public Integer getPhoneVerified() {
        return phoneVerified;
    }

    public List<Integer> getCustomerEditableOrders() {
        return customerEditableOrders;
    }
}
