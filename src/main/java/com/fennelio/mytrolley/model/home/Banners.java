package com.fennelio.mytrolley.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner of the home screen (image) or of a sub-category page (bannerImage). bannerType says
 * what a tap opens: 0 the category categoryId, 1 the sub-category subCategoryId, 2 the product
 * productId.
 */
public class Banners {

    @SerializedName("bannerType")
    @Expose
    private int bannerType;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("subCategoryId")
    @Expose
    private String subCategoryId;
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("bannerImage")
    @Expose
    private String bannerImage;

    public int getBannerType() {
        return bannerType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getProductId() {
        return productId;
    }

    public String getImage() {
        return image;
    }

    public String getBannerImage() {
        return bannerImage;
    }
}
