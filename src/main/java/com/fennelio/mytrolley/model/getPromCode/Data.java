package com.fennelio.mytrolley.model.getPromCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of the promo code list call: the promo codes currently on offer.
 */
public class Data {

    @SerializedName("activePromoCodes")
    @Expose
    private List<ActivePromoCode> activePromoCodes = null;

    public List<ActivePromoCode> getActivePromoCodes() {
        return activePromoCodes;
    }
}
