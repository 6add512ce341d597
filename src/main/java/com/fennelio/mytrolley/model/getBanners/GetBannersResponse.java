package com.fennelio.mytrolley.model.getBanners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the banners call shown on the delivery type screen.
 */
public class GetBannersResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
