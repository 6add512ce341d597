/*
 * Holds one sponsored entry from a JSON response: ids for the meal, restaurant and branch, a
 * rating, and two image references. It moves between components as a Parcelable whose
 * writeToParcel and protected Parcel constructor handle the same seven fields in the same order.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.Picture;

public class SponsoredDatum implements Parcelable {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("mealId")
    @Expose
    private String mealId;
    /**
     * Plain string image reference, separate from imageURL below, which is a structured Picture
     * object. Each has its own accessors, and both are parcelled.
     */
    @SerializedName("mealImageURL")
    @Expose
    private String mealImageURL;
    @SerializedName("restaurantId")
    @Expose
    private String restaurantId;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("imageURL")
    @Expose
    private Picture imageURL;

    public Picture getImageURL() {
        return imageURL;
    }

    public void setImageURL(Picture imageURL) {
        this.imageURL = imageURL;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getMealId() {
        return mealId;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public String getMealImageURL() {
        return mealImageURL;
    }

    public void setMealImageURL(String mealImageURL) {
        this.mealImageURL = mealImageURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here (id, rating, mealId, mealImageURL, restaurantId, branchId, imageURL)
     * must match the reads in the Parcel constructor exactly. Reordering one side makes strings
     * land in the wrong fields without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeFloat(this.rating);
        dest.writeString(this.mealId);
        dest.writeString(this.mealImageURL);
        dest.writeString(this.restaurantId);
        dest.writeString(this.branchId);
        dest.writeParcelable(this.imageURL, flags);
    }

    public SponsoredDatum() {
    }

    /**
     * Reads back in write order. Picture's class loader lets readParcelable instantiate the nested
     * Picture, and a null imageURL written by writeParcelable reads back as null.
     */
    protected SponsoredDatum(Parcel in) {
        this.id = in.readString();
        this.rating = in.readFloat();
        this.mealId = in.readString();
        this.mealImageURL = in.readString();
        this.restaurantId = in.readString();
        this.branchId = in.readString();
        this.imageURL = in.readParcelable(Picture.class.getClassLoader());
    }

    /**
     * Android rebuilds instances from a parcel only through this public static CREATOR field.
     */
    public static final Parcelable.Creator<SponsoredDatum> CREATOR = new Parcelable.Creator<SponsoredDatum>() {
        @Override
        public SponsoredDatum createFromParcel(Parcel source) {
            return new SponsoredDatum(source);
        }

        @Override
        public SponsoredDatum[] newArray(int size) {
            return new SponsoredDatum[size];
        }
    };
}
