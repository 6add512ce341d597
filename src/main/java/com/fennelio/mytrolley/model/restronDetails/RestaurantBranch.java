/*
 * Holds one branch as Gson parses it and passes it between screens as a Parcelable. The Parcel
 * constructor and writeToParcel must agree field by field. The nested LocationLongLat travels as
 * its own Parcelable, and the distance is written as a boxed value so that it can stay null.
 */
package com.fennelio.mytrolley.model.restronDetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One branch of a restaurant: where it is (locationLongLat holds [longitude, latitude]), how far
 * it is from the customer, how to call it, and whether it is open now (openingStatus 1 open,
 * 2 closed, 3 busy).
 */
public class RestaurantBranch implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    @SerializedName("locationLongLat")
    @Expose
    private LocationLongLat locationLongLat;
    /**
     * Boxed Double, so a missing distance stays null instead of becoming 0.
     */
    @SerializedName("distanceCalculated")
    @Expose
    private Double distanceCalculated;
    /**
     * A primitive int, so a missing key gives 0, which matches none of the listed statuses.
     */
    @SerializedName("openingStatus")
    @Expose
    private int openingStatus;

    /**
     * No-argument constructor through which Gson can build the object.
     */
    public RestaurantBranch() {
    }

    /**
     * Reads in the order writeToParcel writes. distanceCalculated goes through readValue, so a
     * null distance stays null.
     */
    protected RestaurantBranch(Parcel in) {
        id = in.readString();
        branchName = in.readString();
        address = in.readString();
        phoneNo = in.readString();
        // The class loader lets the Parcel find LocationLongLat's CREATOR; this pairs with
        // writeParcelable in writeToParcel.
        locationLongLat = in.readParcelable(LocationLongLat.class.getClassLoader());
        distanceCalculated = (Double) in.readValue(Double.class.getClassLoader());
        openingStatus = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object.
     */
    public static final Creator<RestaurantBranch> CREATOR = new Creator<RestaurantBranch>() {
        @Override
        public RestaurantBranch createFromParcel(Parcel in) {
            return new RestaurantBranch(in);
        }

        @Override
        public RestaurantBranch[] newArray(int size) {
            return new RestaurantBranch[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public LocationLongLat getLocationLongLat() {
        return locationLongLat;
    }

    public Double getDistanceCalculated() {
        return distanceCalculated;
    }

    public int getOpeningStatus() {
        return openingStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(branchName);
        dest.writeString(address);
        dest.writeString(phoneNo);
        // writeParcelable records the class name before the object, so null can be written and
        // read back.
        dest.writeParcelable(locationLongLat, flags);
        // writeValue writes a type tag first, which lets readValue return either null or a Double.
        dest.writeValue(distanceCalculated);
        dest.writeInt(openingStatus);
    }
}
