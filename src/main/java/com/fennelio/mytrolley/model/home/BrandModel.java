package com.fennelio.mytrolley.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A brand sold by a branch, with its logo. selected is the choice made in the brand filter and is
 * not part of the JSON.
 */
public class BrandModel {

    @SerializedName("brandId")
    @Expose
    private int brandId;
    @SerializedName("brandName")
    @Expose
    private String brandName;
    @SerializedName("brandLogoIcon")
    @Expose
    private String brandLogoIcon;
    @SerializedName("branchId")
    @Expose
    private String branchId;

    private boolean selected;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogoIcon() {
        return brandLogoIcon;
    }

    public String getBranchId() {
        return branchId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
