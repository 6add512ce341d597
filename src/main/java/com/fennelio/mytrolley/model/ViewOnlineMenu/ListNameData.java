package com.fennelio.mytrolley.model.ViewOnlineMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of the grocery list names call: the customer's lists, each an id and a name.
 */
public class ListNameData {

    @SerializedName("groceryNamesList")
    @Expose
    private ArrayList<MyListNameModel> groceryNamesList = null;

    public ArrayList<MyListNameModel> getGroceryNamesList() {
        return groceryNamesList;
    }
}
