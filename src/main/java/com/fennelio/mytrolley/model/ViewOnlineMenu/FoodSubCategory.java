package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "FoodSubCategory" object of a menu item. No field of it is read anywhere, so it carries
 * nothing; it is Parcelable because MeanuItem parcels it with writeValue.
 */
public class FoodSubCategory implements Parcelable {

    public FoodSubCategory() {
    }

    protected FoodSubCategory(Parcel in) {
    }

    public static final Creator<FoodSubCategory> CREATOR = new Creator<FoodSubCategory>() {
        @Override
        public FoodSubCategory createFromParcel(Parcel in) {
            return new FoodSubCategory(in);
        }

        @Override
        public FoodSubCategory[] newArray(int size) {
            return new FoodSubCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
