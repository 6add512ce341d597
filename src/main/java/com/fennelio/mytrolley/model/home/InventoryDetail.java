package com.fennelio.mytrolley.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A product category of a branch with its sub-categories. The home call may leave subCategories
 * out; the category details call fills them in later through setSubCategories.
 */
public class InventoryDetail {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categoryIcon")
    @Expose
    private String categoryIcon;
    @SerializedName("categoryImage")
    @Expose
    private String categoryImage;
    @SerializedName("subCategories")
    @Expose
    private ArrayList<SubCategory> subCategories = null;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }
}
