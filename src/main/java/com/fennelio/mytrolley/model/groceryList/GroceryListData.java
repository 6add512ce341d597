package com.fennelio.mytrolley.model.groceryList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of the grocery lists call: the customer's lists with their products.
 */
public class GroceryListData {

    @SerializedName("groceryList")
    @Expose
    private ArrayList<GroceryList> groceryList = null;

    public ArrayList<GroceryList> getGroceryList() {
        return groceryList;
    }
}
