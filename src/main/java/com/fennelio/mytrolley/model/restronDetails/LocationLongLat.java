/*
 * Models a location as a type string plus a list of Float coordinates, read by Gson from the
 * "coordinates" and "type" keys. It is passed between components as a Parcelable, written as the
 * list first and then the type.
 */
package com.fennelio.mytrolley.model.restronDetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LocationLongLat implements Parcelable {

    /**
     * readList appends into an existing list, so this relies on the field initializer having set
     * coordinates to an empty ArrayList before the constructor body runs. Without it, adding the
     * first element would throw a NullPointerException.
     */
    protected LocationLongLat(Parcel in) {
        in.readList(this.coordinates, Float.class.getClassLoader());
        this.type = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<LocationLongLat> CREATOR = new Creator<LocationLongLat>() {
        @Override
        public LocationLongLat createFromParcel(Parcel in) {
            return new LocationLongLat(in);
        }

        @Override
        public LocationLongLat[] newArray(int size) {
            return new LocationLongLat[size];
        }
    };

    public LocationLongLat() {}

    public List<Float> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Float> coordinates) {
        this.coordinates = coordinates;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Starts as an empty list rather than null, and the Parcel constructor fills it in place.
     */
    @SerializedName("coordinates")
    @Expose
    private List<Float> coordinates = new ArrayList<>();
    @SerializedName("type")
    @Expose
    private String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(coordinates);
        dest.writeValue(type);
    }
}
