package com.fennelio.mytrolley.model.paymentMethods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of GetPaymentMethodsResponse: the ids of the payment methods allowed ("1" cash,
 * "2" card, "3" mada, "4" wallet, "5" online, "6" card on delivery) and the customer's wallet.
 */
public class Data {

    @SerializedName("paymentMethods")
    @Expose
    private List<String> paymentMethods = null;
    @SerializedName("customerData")
    @Expose
    private CustomerData customerData;

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }

    public CustomerData getCustomerData() {
        return customerData;
    }
}
