/*
 * Holds one day's opening hours as three strings parsed by Gson and passed between screens as a
 * Parcelable. The Parcel constructor and writeToParcel read and write the same three strings in
 * the same order.
 */
package com.fennelio.mytrolley.model.restronDetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Opening hours of one day: the day's name and the opening and closing times as text.
 */
public class Availability implements Parcelable {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("starttime")
    @Expose
    private String starttime;
    @SerializedName("endtime")
    @Expose
    private String endtime;

    /**
     * No-argument constructor through which Gson can build the object; missing keys leave fields
     * null.
     */
    public Availability() {
    }

    /**
     * Reads day, starttime, endtime, the order writeToParcel uses.
     */
    protected Availability(Parcel in) {
        // Each read takes the next string in sequence, so swapping two lines here would swap the
        // values.
        day = in.readString();
        starttime = in.readString();
        endtime = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<Availability> CREATOR = new Creator<Availability>() {
        @Override
        public Availability createFromParcel(Parcel in) {
            return new Availability(in);
        }

        @Override
        public Availability[] newArray(int size) {
            return new Availability[size];
        }
    };

    public String getDay() {
        return day;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them back.
        dest.writeString(day);
        dest.writeString(starttime);
        dest.writeString(endtime);
    }
}
