package com.fennelio.mytrolley.model.getPromCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.home.ImageURL;

/**
 * A promo code on offer: the code the customer types and its picture as a {thumbnail, original}
 * pair.
 */
public class ActivePromoCode {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("imageURL")
    @Expose
    private ImageURL imageURL;

    public String getCode() {
        return code;
    }

    public ImageURL getImageURL() {
        return imageURL;
    }
}
