package com.fennelio.mytrolley.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store type (super category) with branches near the customer, such as groceries or bakeries.
 * isSelected is 1 for the type picked in the list.
 */
public class StoreCategory {

    @SerializedName("superCatId")
    @Expose
    private String superCatId;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categoryImage")
    @Expose
    private String categoryImage;
    @SerializedName("isSelected")
    @Expose
    private int isSelected;

    public String getSuperCatId() {
        return superCatId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public int getIsSelected() {
        return isSelected;
    }
}
