/*
 * Wallet block of the payment methods reply, mapped from the JSON key "walletAmount".
 */
package com.fennelio.mytrolley.model.paymentMethods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The paying customer's wallet balance.
 */
public class CustomerData {

    /**
     * A primitive float, so an absent key leaves 0.
     */
    @SerializedName("walletAmount")
    @Expose
    private float walletAmount;

    public float getWalletAmount() {
        return walletAmount;
    }
}
