package com.fennelio.mytrolley.model.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.home.BrandModel;

import java.util.ArrayList;

/**
 * One page of brands of the top brands call; count is the number of brands in all pages.
 */
public class BrandData {

    @SerializedName("brands")
    @Expose
    private ArrayList<BrandModel> brands = null;
    @SerializedName("count")
    @Expose
    private int count;

    public ArrayList<BrandModel> getBrands() {
        return brands;
    }

    public int getCount() {
        return count;
    }
}
