package com.fennelio.mytrolley.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of the home call for one branch: its categories, banners and top brands, and the
 * customer's favourite products. The screens keep it in memory and Paper keeps a copy.
 */
public class Data {

    @SerializedName("inventoryDetails")
    @Expose
    private List<InventoryDetail> inventoryDetails = null;
    @SerializedName("banners")
    @Expose
    private List<Banners> banners = null;
    @SerializedName("brands")
    @Expose
    private ArrayList<BrandModel> brands = null;
    @SerializedName("favourites")
    @Expose
    private ArrayList<ProductDetail> favourites = null;

    public Data() {
    }

    public List<InventoryDetail> getInventoryDetails() {
        return inventoryDetails;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public ArrayList<BrandModel> getBrands() {
        return brands;
    }

    public ArrayList<ProductDetail> getFavourites() {
        return favourites;
    }
}
