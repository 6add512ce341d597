/*
 * Holds the coordinates and driver details used to track a delivery on a map. Gson fills it from
 * the JSON keys named in each @SerializedName, and it is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the nine fields in the same
 * order: six doubles, two strings, then the picture. A Parcel is read back by position, not by
 * name. A key missing from the JSON leaves its field at the Java default, 0.0 for coordinates and
 * null for the rest.
 */
package com.fennelio.mytrolley.model.mapTracking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.Picture;

public class Data implements Parcelable {

    /**
     * The job, pickup and fleet points are each stored as two primitive doubles, so an absent
     * point reads as 0.0, 0.0 rather than null.
     */
    @Expose
    @SerializedName("jobLatitude")
    private double jobLatitude;

    @Expose
    @SerializedName("jobLongitude")
    private double jobLongitude;

    @Expose
    @SerializedName("jobPickupLatitude")
    private double jobPickupLatitude;

    @Expose
    @SerializedName("jobPickupLongitude")
    private double jobPickupLongitude;

    @Expose
    @SerializedName("fleetLatitude")
    private double fleetLatitude;

    @Expose
    @SerializedName("fleetLongitude")
    private double fleetLongitude;
    @Expose
    @SerializedName("driverName")
    private String driverName;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * Holds a Picture object, not a URL string, and is parcelled as a nested Parcelable, which
     * requires Picture to implement Parcelable.
     */
    @Expose
    @SerializedName("driverProfilePicURL")
    private Picture driverProfilePicURL;

    public double getJobLatitude() {
        return jobLatitude;
    }

    public void setJobLatitude(double jobLatitude) {
        this.jobLatitude = jobLatitude;
    }

    public double getJobLongitude() {
        return jobLongitude;
    }

    public void setJobLongitude(double jobLongitude) {
        this.jobLongitude = jobLongitude;
    }

    public double getJobPickupLatitude() {
        return jobPickupLatitude;
    }

    public void setJobPickupLatitude(double jobPickupLatitude) {
        this.jobPickupLatitude = jobPickupLatitude;
    }

    public double getJobPickupLongitude() {
        return jobPickupLongitude;
    }

    public void setJobPickupLongitude(double jobPickupLongitude) {
        this.jobPickupLongitude = jobPickupLongitude;
    }

    public double getFleetLatitude() {
        return fleetLatitude;
    }

    public void setFleetLatitude(double fleetLatitude) {
        this.fleetLatitude = fleetLatitude;
    }

    public double getFleetLongitude() {
        return fleetLongitude;
    }

    public void setFleetLongitude(double fleetLongitude) {
        this.fleetLongitude = fleetLongitude;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Picture getDriverProfilePicURL() {
        return driverProfilePicURL;
    }

    public void setDriverProfilePicURL(Picture driverProfilePicURL) {
        this.driverProfilePicURL = driverProfilePicURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, running from jobLatitude first to driverProfilePicURL last. A
     * new field must go at the same position here and in the Parcel constructor, or every later
     * value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.jobLatitude);
        dest.writeDouble(this.jobLongitude);
        dest.writeDouble(this.jobPickupLatitude);
        dest.writeDouble(this.jobPickupLongitude);
        dest.writeDouble(this.fleetLatitude);
        dest.writeDouble(this.fleetLongitude);
        dest.writeString(this.driverName);
        dest.writeString(this.phone);
        // writeParcelable records the class name before the object and writes a null marker for a
        // null picture, so a missing picture comes back as null.
        dest.writeParcelable(this.driverProfilePicURL, flags);
    }

    public Data() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. The constructor is
     * protected, so outside code rebuilds instances through CREATOR.
     */
    protected Data(Parcel in) {
        this.jobLatitude = in.readDouble();
        this.jobLongitude = in.readDouble();
        this.jobPickupLatitude = in.readDouble();
        this.jobPickupLongitude = in.readDouble();
        this.fleetLatitude = in.readDouble();
        this.fleetLongitude = in.readDouble();
        this.driverName = in.readString();
        this.phone = in.readString();
        // Picture's class loader lets the Parcel instantiate the nested class from the name
        // written with it.
        this.driverProfilePicURL = in.readParcelable(Picture.class.getClassLoader());
    }

    /**
     * Android looks this field up by name to rebuild a Data from a Parcel, so it must stay public,
     * static, final and called CREATOR.
     */
    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel source) {
            return new Data(source);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
