/*
 * Carries a restaurant's profile and ordering terms as Gson maps them from JSON: VAT, delivery
 * charge, minimum order value, service flags and opening status. Two extra strings,
 * restaurantDescription and restaurantDelivery, carry no Gson annotations. writeToParcel and the
 * Parcel constructor move all sixteen fields as one ordered stream, including the nested logo,
 * image and location objects, so Android can hand a restaurant between components. Any added field
 * must be written and read at the same position.
 */
package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.restronDetails.LocationLongLat;

public class RestaurantDetails implements Parcelable {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("restaurantName")
    @Expose
    private String restaurantName;


    @SerializedName("logoURL")
    @Expose
    private LogoURL logoURL;
    @SerializedName("imageURL")
    @Expose
    private ImageURL imageURL;


    /**
     * Boxed, so it can hold null. It starts at 0 when the JSON omits the key, because Gson builds
     * the object through the no-argument constructor.
     */
    @SerializedName("totalReview")
    @Expose
    private Integer totalReview = 0;

    /**
     * Primitive floats and booleans default to 0 and false when the JSON omits their keys.
     */
    @SerializedName("vat")
    @Expose
    private float vat;

    @SerializedName("deliveryCharge")
    @Expose
    private float deliveryCharge;

    @SerializedName("IsPickUpService")
    @Expose
    private boolean IsPickUpService;

    @SerializedName("IsDeliveryService")
    @Expose
    private boolean IsDeliveryService;

    @SerializedName("estimateDeliveryTime")
    @Expose
    private String estimateDeliveryTime;

    /**
     * Neither of these two strings has a Gson annotation; the parcel writes both last, after
     * openingStatus.
     */
    private String restaurantDescription;

    private String restaurantDelivery;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("locationLongLat")
    @Expose
    private LocationLongLat locationLongLat;

    @SerializedName("minimumOrderValue")
    @Expose
    private float minimumOrderValue;

    @SerializedName("openingStatus")
    @Expose
    private int openingStatus;

    public RestaurantDetails() {
    }


    /**
     * Reads the fields in the same order writeToParcel writes them. That order differs from the
     * declaration order, because the two unannotated strings come last.
     */
    protected RestaurantDetails(Parcel in) {
        id = in.readString();
        restaurantName = in.readString();
        // readParcelable needs a class loader that can load the nested type, and it returns null
        // when null was written.
        logoURL = in.readParcelable(LogoURL.class.getClassLoader());
        imageURL = in.readParcelable(ImageURL.class.getClassLoader());
        // readValue, paired with writeValue, keeps a null totalReview distinct from a number.
        totalReview = (Integer) in.readValue(Integer.class.getClassLoader());
        vat = in.readFloat();
        deliveryCharge = in.readFloat();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        IsPickUpService = in.readByte() != 0;
        IsDeliveryService = in.readByte() != 0;
        estimateDeliveryTime = in.readString();
        description = in.readString();
        locationLongLat = in.readParcelable(LocationLongLat.class.getClassLoader());
        minimumOrderValue = in.readFloat();
        openingStatus = in.readInt();
        restaurantDescription = in.readString();
        restaurantDelivery= in.readString();
    }

    public int getOpeningStatus() {
        return openingStatus;
    }

    public void setOpeningStatus(int openingStatus) {
        this.openingStatus = openingStatus;
    }

    public LocationLongLat getLocationLongLat() {
        return locationLongLat;
    }

    public float getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public void setMinimumOrderValue(float minimumOrderValue) {
        this.minimumOrderValue = minimumOrderValue;
    }

    public void setLocationLongLat(LocationLongLat locationLongLat) {
        this.locationLongLat = locationLongLat;
    }

    public String getEstimateDeliveryTime() {
        return estimateDeliveryTime;
    }

    public void setEstimateDeliveryTime(String estimateDeliveryTime) {
        this.estimateDeliveryTime = estimateDeliveryTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPickUpService() {
        return IsPickUpService;
    }

    public void setPickUpService(boolean pickUpService) {
        IsPickUpService = pickUpService;
    }

    public boolean isDeliveryService() {
        return IsDeliveryService;
    }

    public void setDeliveryService(boolean deliveryService) {
        IsDeliveryService = deliveryService;
    }

    public String getRestaurantDescription() {
        return restaurantDescription;
    }

    public void setRestaurantDescription(String restaurantDescription) {
        this.restaurantDescription = restaurantDescription;
    }

    public String getRestaurantDelivery() {
        return restaurantDelivery;
    }

    public void setRestaurantDelivery(String restaurantDelivery) {
        this.restaurantDelivery = restaurantDelivery;
    }

    public float getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public float getVat() {
        return vat;
    }

    public void setVat(float vat) {
        this.vat = vat;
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

    public Integer getTotalReview() {
        return totalReview;
    }

    public void setTotalReview(Integer totalReview) {
        this.totalReview = totalReview;
    }

    /**
     * Nested Parcelable fields go through writeParcelable with the same flags, which writes each
     * one's class name followed by its own content.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {

        out.writeString(id);
        out.writeString(restaurantName);
        out.writeParcelable(logoURL,i);
        out.writeParcelable(imageURL,i);
        out.writeValue(totalReview);
        out.writeFloat(vat);
        out.writeFloat(deliveryCharge);
        // Writes the byte 1 or 0, matching the != 0 test on read.
        out.writeByte((byte) (IsPickUpService ? 1 : 0));
        out.writeByte((byte) (IsDeliveryService ? 1 : 0));
        out.writeString(estimateDeliveryTime);
        out.writeString(description);
        out.writeParcelable(locationLongLat,i);
        out.writeFloat(minimumOrderValue);
        out.writeInt(openingStatus);
        out.writeString(restaurantDescription);
        out.writeString(restaurantDelivery);


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<RestaurantDetails> CREATOR = new Creator<RestaurantDetails>() {
        public RestaurantDetails createFromParcel(Parcel in) {
            return new RestaurantDetails(in);
        }

        public RestaurantDetails[] newArray(int size) {
            return (new RestaurantDetails[size]);
        }

    };

}
