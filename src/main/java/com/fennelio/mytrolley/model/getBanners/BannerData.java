package com.fennelio.mytrolley.model.getBanners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.home.ImageURL;

/**
 * One banner: its picture as a {thumbnail, original} pair.
 */
public class BannerData {

    @SerializedName("imageURL")
    @Expose
    private ImageURL imageURL;

    public ImageURL getImageURL() {
        return imageURL;
    }
}
