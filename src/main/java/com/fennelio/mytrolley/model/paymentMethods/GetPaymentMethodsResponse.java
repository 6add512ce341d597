/*
 * Top-level envelope of the payment methods reply; getData returns null when the "data" key is
 * absent.
 */
package com.fennelio.mytrolley.model.paymentMethods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the payment methods call.
 */
public class GetPaymentMethodsResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
