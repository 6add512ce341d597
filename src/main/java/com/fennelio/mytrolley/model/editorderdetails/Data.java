package com.fennelio.mytrolley.model.editorderdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Totals of an edited order: what it cost before (oldTotal) and costs now (overAllTotal), the
 * extra cash the customer still pays (cashToBeCollected) and what is refunded
 * (pendingRefundAmount). The callers keep each as String.valueOf(...) in the preferences and the
 * payment screen reads cashToBeCollected back with Integer.valueOf, so it is a whole number.
 */
public class Data {

    @SerializedName("cashToBeCollected")
    @Expose
    private int cashToBeCollected;
    @SerializedName("pendingRefundAmount")
    @Expose
    private float pendingRefundAmount;
    @SerializedName("oldTotal")
    @Expose
    private float oldTotal;
    @SerializedName("overAllTotal")
    @Expose
    private float overAllTotal;

    public int getCashToBeCollected() {
        return cashToBeCollected;
    }

    public float getPendingRefundAmount() {
        return pendingRefundAmount;
    }

    public float getOldTotal() {
        return oldTotal;
    }

    public float getOverAllTotal() {
        return overAllTotal;
    }
}
