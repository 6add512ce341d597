/*
 * Holds the "allBranches" value and the "superCategories" list of StoreCategory items from a JSON
 * response. It declares itself Parcelable, with a CREATOR that builds instances through the Parcel
 * constructor.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreCategoryData implements Parcelable {

    @SerializedName("allBranches")
    @Expose
    private int allBranches;
    @SerializedName("superCategories")
    @Expose
    private ArrayList<StoreCategory> storeCategoryData = null;

    public StoreCategoryData() {
    }

    public StoreCategoryData(Parcel in) {

    }

    public ArrayList<StoreCategory> getStoreCategoryData() {
        return storeCategoryData;
    }

    public void setStoreCategoryData(ArrayList<StoreCategory> parentCategoryList) {
        this.storeCategoryData = parentCategoryList;
    }


    /**
     * Returns the int bound to "allBranches". No setter exists, so only Gson deserialization
     * changes it from 0.
     */
    public int getbrances() {
        return allBranches;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<StoreCategoryData> CREATOR = new Parcelable.Creator<StoreCategoryData>() {
        @Override
        public StoreCategoryData createFromParcel(Parcel in) {
            return new StoreCategoryData(in);
        }

        @Override
        public StoreCategoryData[] newArray(int size) {
            return new StoreCategoryData[size];
        }
    };
}
