package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.SubCategory;

import java.util.ArrayList;

/**
 * A store with the sub-categories shown as its menu tabs. The screens mostly build it
 * themselves from the chosen Store and a category's sub-categories, and hand it on in a Bundle.
 */
public class Data implements Parcelable {

    @SerializedName("restaurantDetails")
    @Expose
    private Store restaurantDetails;
    @SerializedName("restaurantMenu")
    @Expose
    private ArrayList<SubCategory> restaurantMenu;

    public Data() {
    }

    /**
     * SubCategory is a plain Gson model, not a Parcelable, so the menu travels as its JSON text
     * and is parsed back here; a null menu stays null.
     */
    protected Data(Parcel in) {
        restaurantDetails = in.readParcelable(Store.class.getClassLoader());
        restaurantMenu = new Gson().fromJson(in.readString(),
                new TypeToken<ArrayList<SubCategory>>() {
                }.getType());
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public Store getRestaurantDetails() {
        return restaurantDetails;
    }

    public void setRestaurantDetails(Store restaurantDetails) {
        this.restaurantDetails = restaurantDetails;
    }

    public ArrayList<SubCategory> getRestaurantMenu() {
        return restaurantMenu;
    }

    public void setRestaurantMenu(ArrayList<SubCategory> restaurantMenu) {
        this.restaurantMenu = restaurantMenu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(restaurantDetails, flags);
        dest.writeString(restaurantMenu == null ? null : new Gson().toJson(restaurantMenu));
    }
}
