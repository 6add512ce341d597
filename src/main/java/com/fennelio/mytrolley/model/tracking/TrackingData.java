/*
 * Carries one booking's tracking state, filled by Gson from JSON keys such as "_id", and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: they write and read the same eight fields in the same order. Any field that is added or
 * reordered must change in both. The nested restaurant travels as its own Parcelable inside this
 * one.
 */
package com.fennelio.mytrolley.model.tracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.home.RestaurantNearToYou;

public class TrackingData implements Parcelable {
    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("bookingNo")
    @Expose
    private String bookingNo;

    @SerializedName("bookingDateTime")
    @Expose
    private String bookingDateTime;

    /**
     * The status fields are plain ints, so a key missing from the JSON leaves them at 0 rather
     * than null.
     */
    @SerializedName("tookanJobStatus")
    @Expose
    private int tookanJobStatus;

    @SerializedName("pickerJobStatus")
    @Expose
    private int pickerJobStatus;

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("bookingType")
    @Expose
    private String bookingType;

    @SerializedName("restaurant")
    @Expose
    private RestaurantNearToYou restaurant;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public String getBookingDateTime() {
        return bookingDateTime;
    }

    public void setBookingDateTime(String bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
    }

    public int getTookanJobStatus() {
        return tookanJobStatus;
    }

    public void setTookanJobStatus(int tookanJobStatus) {
        this.tookanJobStatus = tookanJobStatus;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public RestaurantNearToYou getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(RestaurantNearToYou restaurant) {
        this.restaurant = restaurant;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPickerJobStatus() {
        return pickerJobStatus;
    }

    public void setPickerJobStatus(int pickerJobStatus) {
        this.pickerJobStatus = pickerJobStatus;
    }


    /**
     * Gson can use this no-argument constructor to build an instance before it sets the fields.
     */
    public TrackingData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, bookingNo, bookingDateTime, the three ints,
        // bookingType, then restaurant. The Parcel constructor reads in exactly this sequence.
        dest.writeString(this.id);
        dest.writeString(this.bookingNo);
        dest.writeString(this.bookingDateTime);
        dest.writeInt(this.tookanJobStatus);
        dest.writeInt(this.pickerJobStatus);
        dest.writeInt(this.status);
        dest.writeString(this.bookingType);
        // A null restaurant is written as a null marker and comes back as null when read.
        dest.writeParcelable(this.restaurant, flags);
    }

    protected TrackingData(Parcel in) {
        this.id = in.readString();
        this.bookingNo = in.readString();
        this.bookingDateTime = in.readString();
        this.tookanJobStatus = in.readInt();
        this.pickerJobStatus = in.readInt();
        this.status = in.readInt();
        this.bookingType = in.readString();
        // Passing the restaurant's class loader lets Android find RestaurantNearToYou when it
        // unparcels this object.
        this.restaurant = in.readParcelable(RestaurantNearToYou.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<TrackingData> CREATOR = new Creator<TrackingData>() {
        @Override
        public TrackingData createFromParcel(Parcel source) {
            return new TrackingData(source);
        }

        @Override
        public TrackingData[] newArray(int size) {
            return new TrackingData[size];
        }
    };
}
