/*
 * Groups the menu items of one sub-category as Gson maps them from JSON. It adds two counters,
 * totalNoOfItem and totalPrice, which start at 0 and carry no Gson annotations. The Parcelable
 * methods send the id, the name, the item list and both counters in one fixed order. Each
 * MeanuItem in the list is written through its own writeToParcel.
 */
package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RestaurantMenu implements Parcelable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("subCategoryName")
    @Expose
    private String subCategoryName;
    /**
     * Null when the JSON has no meanuItems key.
     */
    @SerializedName("meanuItems")
    @Expose
    private ArrayList<MeanuItem> meanuItems = null;

    /**
     * Has no Gson annotation; it starts at 0 and changes through setTotalNoOfItem or a parcel
     * read.
     */
    private int totalNoOfItem = 0;

    public RestaurantMenu() {
    }

    /**
     * Held as an int, so a total stored here has no fractional part.
     */
    private int totalPrice = 0 ;


    protected RestaurantMenu(Parcel in) {
        id = (String) in.readValue(String.class.getClassLoader());
        subCategoryName = (String) in.readValue(String.class.getClassLoader());
        // Rebuilds each element through MeanuItem.CREATOR, found with the given class loader.
        meanuItems = in.readArrayList(MeanuItem.class.getClassLoader());
        totalNoOfItem = in.readInt();
        totalPrice = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public ArrayList<MeanuItem> getMeanuItems() {
        return meanuItems;
    }

    public void setMeanuItems(ArrayList<MeanuItem> meanuItems) {
        this.meanuItems = meanuItems;
    }

    /**
     * The order must match the Parcel constructor: id, subCategoryName, the list, the count, then
     * the price.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeValue(id);
        out.writeValue(subCategoryName);
        out.writeList(meanuItems);
        out.writeInt(totalNoOfItem);
        out.writeInt(totalPrice);

    }

    public int getTotalNoOfItem() {
        return totalNoOfItem;
    }

    public void setTotalNoOfItem(int totalNoOfItem) {
        this.totalNoOfItem = totalNoOfItem;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RestaurantMenu> CREATOR = new Creator<RestaurantMenu>() {
        public RestaurantMenu createFromParcel(Parcel in) {
            return new RestaurantMenu(in);
        }

        public RestaurantMenu[] newArray(int size) {
            return (new RestaurantMenu[size]);
        }

    };

}
