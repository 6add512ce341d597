/*
 * Holds one branch entry from a JSON response, with text details, a rating and the money-related
 * values stored as floats. It is parcelled field by field through writeToParcel and the public
 * Parcel constructor. StoresData relies on Store.CREATOR to rebuild whole lists of these, so the
 * read and write order here also governs every parcelled StoresData.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Store implements Parcelable {

    /**
     * Bound to the "branchId" key, so getId returns the branch id from the response, not an "_id"
     * value.
     */
    @SerializedName("branchId")
    @Expose
    private String id;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("imageURLOriginal")
    @Expose
    private String imageURLOriginal;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    /**
     * Exposed only through getMultilingualNames and setMultilingualNames, which read and write
     * this "branchName" value directly.
     */
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("averageRating")
    @Expose
    private float averageRating;
    /**
     * Primitive floats default to 0 when the key is missing, so a missing deliveryCharge,
     * minimumOrderValue or limitForFreeDelivery cannot be told apart from an explicit 0.
     */
    @SerializedName("deliveryCharge")
    @Expose
    private float deliveryCharge;
    @SerializedName("minimumOrderValue")
    @Expose
    private float minimumOrderValue;
    @SerializedName("limitForFreeDelivery")
    @Expose
    private float limitForFreeDelivery;
    /**
     * Kept as an int from the response rather than a boolean. Callers compare the number
     * themselves, and it is parcelled with writeInt and readInt.
     */
    @SerializedName("isFreeDeliveryEnabled")
    @Expose
    private int isFreeDeliveryEnabled;


    /**
     * Public so that CREATOR can call it. The reads follow the write order exactly: five strings,
     * then four floats, then one int. Moving any float changes which amount lands in which field,
     * without an error.
     */
    public Store(Parcel in) {
        id = in.readString();
        address = in.readString();
        imageURLOriginal = in.readString();
        phoneNo = in.readString();
        branchName = in.readString();
        averageRating = in.readFloat();
        deliveryCharge = in.readFloat();
        minimumOrderValue = in.readFloat();
        limitForFreeDelivery = in.readFloat();
        isFreeDeliveryEnabled = in.readInt();
    }

    public Store() {
    }

    /**
     * Writes the same ten values in the same order that the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(imageURLOriginal);
        dest.writeString(phoneNo);
        dest.writeString(branchName);
        dest.writeFloat(averageRating);
        dest.writeFloat(deliveryCharge);
        dest.writeFloat(minimumOrderValue);
        dest.writeFloat(limitForFreeDelivery);
        dest.writeInt(isFreeDeliveryEnabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the branchName field, which holds the "branchName" key from the response.
     */
    public String getMultilingualNames() {
        return branchName;
    }

    public void setMultilingualNames(String multilingualNames) {
        this.branchName = multilingualNames;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public float getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getImageURLOriginal() {
        return imageURLOriginal;
    }

    public void setImageURLOriginal(String imageURLOriginal) {
        this.imageURLOriginal = imageURLOriginal;
    }

    public float getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public void setMinimumOrderValue(float minimumOrderValue) {
        this.minimumOrderValue = minimumOrderValue;
    }

    public float getLimitForFreeDelivery() {
        return limitForFreeDelivery;
    }

    public void setLimitForFreeDelivery(float limitForFreeDelivery) {
        this.limitForFreeDelivery = limitForFreeDelivery;
    }

    public int getIsFreeDeliveryEnabled() {
        return isFreeDeliveryEnabled;
    }

    public void setIsFreeDeliveryEnabled(int isFreeDeliveryEnabled) {
        this.isFreeDeliveryEnabled = isFreeDeliveryEnabled;
    }
}
