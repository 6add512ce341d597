package com.fennelio.mytrolley.model.groceryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.home.ProductDetail;

import java.util.ArrayList;

/**
 * One grocery list of the customer: its id, its name and the products on it. open says whether
 * the list is expanded on the screen and is not part of the JSON.
 */
public class GroceryList {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("listName")
    @Expose
    private String listName;
    @SerializedName("products")
    @Expose
    private ArrayList<ProductDetail> products = null;

    private boolean open;

    public String getId() {
        return id;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public ArrayList<ProductDetail> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductDetail> products) {
        this.products = products;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
