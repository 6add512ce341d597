/*
 * Gson fills bannerData from the "bannerData" key; it stays null, not empty, when the reply omits
 * that key.
 */
package com.fennelio.mytrolley.model.getBanners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of GetBannersResponse: the banners to show.
 */
public class Data {

    @SerializedName("bannerData")
    @Expose
    private List<BannerData> bannerData = null;

    public List<BannerData> getBannerData() {
        return bannerData;
    }
}
