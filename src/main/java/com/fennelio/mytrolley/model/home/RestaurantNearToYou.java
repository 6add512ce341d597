/*
 * Holds one restaurant entry that Gson fills from a JSON response, with each @SerializedName key
 * bound to a field, and lets that entry pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the same fields in the same order, and CREATOR
 * rebuilds instances through that constructor, so the three must change together. The info-window
 * flag carries no Gson annotations but still travels through the parcel as its last byte.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RestaurantNearToYou implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("restaurantName")
    @Expose
    private String restaurantName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    @SerializedName("estimateDeliveryTime")
    @Expose
    private String estimateDeliveryTime;
    @SerializedName("estimatePreparationTime")
    @Expose
    private String estimatePreparationTime;
    @SerializedName("paymentMethods")
    @Expose
    private List<String> paymentMethods = new ArrayList<>();
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("speciality")
    @Expose
    private String speciality;
    @SerializedName("ranking")
    @Expose
    private int ranking;
    @SerializedName("deliveryCharge")
    @Expose
    private String deliveryCharge;
    @SerializedName("minimumOrderValue")
    @Expose
    private String minimumOrderValue;
    @SerializedName("IsPickUpService")
    @Expose
    private boolean isPickUpService;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("logoURL")
    @Expose
    private LogoURL logoURL;
    @SerializedName("imageURL")
    @Expose
    private ImageURL imageURL;
    @SerializedName("distanceCalculated")
    @Expose
    private Double distanceCalculated;
    @SerializedName("locationLat")
    @Expose
    private double locationLat;
    @SerializedName("locationLong")
    @Expose
    private double locationLong;
    @SerializedName("openingStatus")
    @Expose
    private int openingStatus;

    boolean not_first_time_showing_info_window;

    public RestaurantNearToYou() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. For example, swapping the two readDouble calls would silently give locationLat
     * the longitude and locationLong the latitude, with no error, since both are doubles.
     */
    protected RestaurantNearToYou(Parcel in) {
        id = in.readString();
        restaurantName = in.readString();
        email = in.readString();
        phoneNo = in.readString();
        estimateDeliveryTime = in.readString();
        estimatePreparationTime = in.readString();
        paymentMethods = in.createStringArrayList();
        rating = in.readFloat();
        speciality = in.readString();
        ranking = in.readInt();
        deliveryCharge = in.readString();
        minimumOrderValue = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
        // true.
        isPickUpService = in.readByte() != 0;
        address = in.readString();
        description = in.readString();
        // The class loader lets readParcelable find and instantiate the nested LogoURL and
        // ImageURL types. Both must be written with writeParcelable at the matching position.
        logoURL = in.readParcelable(LogoURL.class.getClassLoader());
        imageURL = in.readParcelable(ImageURL.class.getClassLoader());
        distanceCalculated = (Double) in.readValue(Double.class.getClassLoader());
        locationLat = in.readDouble();
        locationLong = in.readDouble();
        openingStatus = in.readInt();
        not_first_time_showing_info_window = in.readByte() != 0;
    }

    public int getOpeningStatus() {
        return openingStatus;
    }

    public void setOpeningStatus(int openingStatus) {
        this.openingStatus = openingStatus;
    }

    public String getEstimatePreparationTime() {
        return estimatePreparationTime;
    }

    public void setEstimatePreparationTime(String estimatePreparationTime) {
        this.estimatePreparationTime = estimatePreparationTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEstimateDeliveryTime() {
        return estimateDeliveryTime;
    }

    public void setEstimateDeliveryTime(String estimateDeliveryTime) {
        this.estimateDeliveryTime = estimateDeliveryTime;
    }

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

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

    /**
     * This pair and isPickUpService/setPickUpService below read and write the same isPickUpService
     * field, so either pair sees the other's changes.
     */
    public boolean isIsPickUpService() {
        return isPickUpService;
    }

    public void setIsPickUpService(boolean isPickUpService) {
        this.isPickUpService = isPickUpService;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public boolean isPickUpService() {
        return isPickUpService;
    }

    public void setPickUpService(boolean pickUpService) {
        isPickUpService = pickUpService;
    }

    public Double getDistanceCalculated() {
        return distanceCalculated;
    }

    public void setDistanceCalculated(Double distanceCalculated) {
        this.distanceCalculated = distanceCalculated;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public double getLocationLong() {
        return locationLong;
    }

    public void setLocationLong(double locationLong) {
        this.locationLong = locationLong;
    }

    /**
     * Write order is the contract with the Parcel constructor. Adding a field means adding a write
     * here and a read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(restaurantName);
        dest.writeString(email);
        dest.writeString(phoneNo);
        dest.writeString(estimateDeliveryTime);
        dest.writeString(estimatePreparationTime);
        dest.writeStringList(paymentMethods);
        dest.writeFloat(rating);
        dest.writeString(speciality);
        dest.writeInt(ranking);
        dest.writeString(deliveryCharge);
        dest.writeString(minimumOrderValue);
        dest.writeByte((byte) (isPickUpService ? 1 : 0));
        dest.writeString(address);
        dest.writeString(description);
        dest.writeParcelable(logoURL, flags);
        dest.writeParcelable(imageURL, flags);
        dest.writeValue(distanceCalculated);
        dest.writeDouble(locationLat);
        dest.writeDouble(locationLong);
        dest.writeInt(openingStatus);
        dest.writeByte((byte) (not_first_time_showing_info_window ? 1 : 0));
    }

    /**
     * 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object from a
     * parcel. newArray only allocates an empty array of the requested size for typed-array reads.
     */
    public static final Parcelable.Creator<RestaurantNearToYou> CREATOR = new Parcelable.Creator<RestaurantNearToYou>() {
        @Override
        public RestaurantNearToYou createFromParcel(Parcel in) {
            return new RestaurantNearToYou(in);
        }

        @Override
        public RestaurantNearToYou[] newArray(int size) {
            return new RestaurantNearToYou[size];
        }
    };

    public boolean isNot_first_time_showing_info_window() {
        return not_first_time_showing_info_window;
    }

    public void setNot_first_time_showing_info_window(boolean not_first_time_showing_info_window) {
        this.not_first_time_showing_info_window = not_first_time_showing_info_window;
    }
}
