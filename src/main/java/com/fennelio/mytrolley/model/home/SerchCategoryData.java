/*
 * Wraps the "productsList" array of a JSON response as CategoryDetail items behind the
 * inventoryDetails accessors. The list stays null when the key is absent.
 */
package com.fennelio.mytrolley.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SerchCategoryData {

    @SerializedName("productsList")
    @Expose
    private List<CategoryDetail> inventoryDetails = null;

    public List<CategoryDetail> getInventoryDetails() {
        return inventoryDetails;
    }

    public void setInventoryDetails(List<CategoryDetail> inventoryDetails) {
        this.inventoryDetails = inventoryDetails;
    }

}
