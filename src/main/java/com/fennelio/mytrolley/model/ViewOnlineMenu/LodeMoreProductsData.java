package com.fennelio.mytrolley.model.ViewOnlineMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.home.ProductDetail;

import java.util.ArrayList;

/**
 * One page of products from the paged product calls. Each call fills its own list: products
 * (gift and loyalty products), productsList (search), favourites, or linkedProducts
 * (replacements). count is the total behind products, productsList and favourites, and
 * linkedProductCount the total behind linkedProducts. A list the call does not fill stays null.
 */
public class LodeMoreProductsData {

    @SerializedName("products")
    @Expose
    private ArrayList<ProductDetail> products = null;
    @SerializedName("productsList")
    @Expose
    private ArrayList<ProductDetail> productsList = null;
    @SerializedName("favourites")
    @Expose
    private ArrayList<ProductDetail> favourites = null;
    @SerializedName("linkedProducts")
    @Expose
    private ArrayList<ProductDetail> linkedProducts = null;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("linkedProductCount")
    @Expose
    private int linkedProductCount;

    public ArrayList<ProductDetail> getProducts() {
        return products;
    }

    public ArrayList<ProductDetail> getProductsList() {
        return productsList;
    }

    public ArrayList<ProductDetail> getFavourites() {
        return favourites;
    }

    public ArrayList<ProductDetail> getLinkedProducts() {
        return linkedProducts;
    }

    public int getCount() {
        return count;
    }

    public int getLinkedProductCount() {
        return linkedProductCount;
    }
}
