/*
 * Describes one restaurant: identity and contact details, charges, location, images, payment
 * methods, availability, branches, rating and a computed distance. Gson parses it and components
 * pass it as a Parcelable. The nested LocationLongLat, LogoURL and ImageURL travel inside its
 * Parcel as Parcelables, and the Availability and RestaurantBranch lists as typed lists. Each of
 * those classes must keep its own write and read in step. The layout is set by writeToParcel and
 * the Parcel constructor, not by field order, and both handle the same nineteen values in the same
 * order.
 */
package com.fennelio.mytrolley.model.restronDetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RestaurantData implements Parcelable {

    /**
     * Boxed Double so a missing distance can stay null. Unboxing a null result into a double
     * throws a NullPointerException.
     */
    public Double getDistanceCalculated() {
        return distanceCalculated;
    }

    public void setDistanceCalculated(Double distanceCalculated) {
        this.distanceCalculated = distanceCalculated;
    }

    public int getOpeningStatus() {
        return openingStatus;
    }

    public void setOpeningStatus(int openingStatus) {
        this.openingStatus = openingStatus;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getEstimatePreparationTime() {
        return estimatePreparationTime;
    }

    public void setEstimatePreparationTime(String estimatePreparationTime) {
        this.estimatePreparationTime = estimatePreparationTime;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Kept as strings here, while PaymentDetails holds values of the same name as floats, so they
     * need converting before any arithmetic.
     */
    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public void setMinimumOrderValue(String minimumOrderValue) {
        this.minimumOrderValue = minimumOrderValue;
    }

    public LocationLongLat getLocationLongLat() {
        return locationLongLat;
    }

    public void setLocationLongLat(LocationLongLat locationLongLat) {
        this.locationLongLat = locationLongLat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LogoURL getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(LogoURL logoURL) {
        this.logoURL = logoURL;
    }

    public ImageURL getImageURL() {
        return imageURL;
    }

    public void setImageURL(ImageURL imageURL) {
        this.imageURL = imageURL;
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEstimateDeliveryTime() {
        return estimateDeliveryTime;
    }

    public void setEstimateDeliveryTime(String estimateDeliveryTime) {
        this.estimateDeliveryTime = estimateDeliveryTime;
    }

    /**
     * These list getters return the stored list itself, so changes made through it alter this
     * object and what is later parcelled.
     */
    public List<String> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public List<Availability> getAvailability() {
        return availability;
    }

    public void setAvailability(List<Availability> availability) {
        this.availability = availability;
    }

    public List<RestaurantBranch> getRestaurantBranches() {
        return restaurantBranches;
    }

    public void setRestaurantBranches(List<RestaurantBranch> restaurantBranches) {
        this.restaurantBranches = restaurantBranches;
    }

    /**
     * Initialised to an empty list because the Parcel constructor reads into it with readList. The
     * other two lists start null and are created by createTypedArrayList instead.
     */
    @Expose
    @SerializedName("paymentMethods")
    private List<String> paymentMethods = new ArrayList<>();
    /**
     * The JSON key is "Availability" with a capital A, unlike the other keys; the annotation, not
     * the field name, must match the JSON.
     */
    @Expose
    @SerializedName("Availability")
    private List<Availability> availability = null;
    @Expose
    @SerializedName("restaurantBranches")
    private List<RestaurantBranch> restaurantBranches = null;
    @Expose
    @SerializedName("restaurantId")
    private String restaurantId;
    @Expose
    @SerializedName("restaurantName")
    private String restaurantName;
    @Expose
    @SerializedName("phoneNo")
    private String phoneNo;
    /**
     * rating, reviews and openingStatus are primitives, so an absent key leaves them at 0 rather
     * than null.
     */
    @Expose
    @SerializedName("rating")
    private float rating;
    @Expose
    @SerializedName("deliveryCharge")
    private String deliveryCharge;
    @Expose
    @SerializedName("minimumOrderValue")
    private String minimumOrderValue;
    @Expose
    @SerializedName("locationLongLat")
    private LocationLongLat locationLongLat;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("logoURL")
    private LogoURL logoURL;

    @Expose
    @SerializedName("imageURL")
    private ImageURL imageURL;

    @Expose
    @SerializedName("reviews")
    private int reviews;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("estimateDeliveryTime")
    private String estimateDeliveryTime;
    @Expose
    @SerializedName("estimatePreparationTime")
    private String estimatePreparationTime;
    @Expose
    @SerializedName("openingStatus")
    private int openingStatus;


    @Expose
    @SerializedName("distanceCalculated")
    private Double distanceCalculated;


    /**
     * Reads the values in the order writeToParcel wrote them. Any insertion or reordering must be
     * mirrored there, or every later field is misread.
     */
    protected RestaurantData(Parcel in) {
        this.restaurantId = in.readString();
        this.restaurantName = in.readString();
        this.phoneNo = in.readString();
        this.rating = in.readFloat();
        this.deliveryCharge = in.readString();
        this.minimumOrderValue = in.readString();
        // Each nested object is rebuilt with its own class's loader, which readParcelable needs to
        // find the class named in the Parcel. A null written there comes back as null.
        this.locationLongLat = in.readParcelable(LocationLongLat.class.getClassLoader());
        this.address = in.readString();
        this.logoURL = in.readParcelable(LogoURL.class.getClassLoader());
        this.imageURL = in.readParcelable(ImageURL.class.getClassLoader());
        // When the written list was null, writeList stores a length of -1 and readList then adds
        // nothing, so the restored list is empty rather than null.
        in.readList(this.paymentMethods, String.class.getClassLoader());
        this.reviews = in.readInt();
        this.description = in.readString();
        this.estimateDeliveryTime = in.readString();
        this.estimatePreparationTime = in.readString();
        // createTypedArrayList builds a new list with each class's CREATOR and returns null when
        // writeTypedList was given null. So these two lists can come back null, unlike
        // paymentMethods.
        this.availability = in.createTypedArrayList(Availability.CREATOR);
        this.restaurantBranches = in.createTypedArrayList(RestaurantBranch.CREATOR);
        this.openingStatus = in.readInt();
        // Pairs with writeValue, which tags the type and keeps a null distance as null, something
        // readDouble could not carry.
        this.distanceCalculated = (Double) in.readValue(Double.class.getClassLoader());
    }



    public RestaurantData() {}

    /**
     * Android looks this field up to unparcel the class, including when it sits inside another
     * object's Parcel.
     */
    public static final Parcelable.Creator<RestaurantData> CREATOR = new Parcelable.Creator<RestaurantData>() {
        @Override
        public RestaurantData createFromParcel(Parcel source) {
            return new RestaurantData(source);
        }

        @Override
        public RestaurantData[] newArray(int size) {
            return new RestaurantData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format. For example, rating is the fourth value, after three strings,
     * so a new field placed before it shifts rating and everything after it for the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.restaurantId);
        dest.writeString(this.restaurantName);
        dest.writeString(this.phoneNo);
        dest.writeFloat(this.rating);
        dest.writeString(this.deliveryCharge);
        dest.writeString(this.minimumOrderValue);
        dest.writeParcelable(this.locationLongLat, flags);
        dest.writeString(this.address);
        dest.writeParcelable(this.logoURL, flags);
        dest.writeParcelable(this.imageURL, flags);
        dest.writeList(this.paymentMethods);
        dest.writeInt(this.reviews);
        dest.writeString(this.description);
        dest.writeString(this.estimateDeliveryTime);
        dest.writeString(this.estimatePreparationTime);
        dest.writeTypedList(this.availability);
        dest.writeTypedList(this.restaurantBranches);
        dest.writeInt(this.openingStatus);
        dest.writeValue(this.distanceCalculated);
    }


}
