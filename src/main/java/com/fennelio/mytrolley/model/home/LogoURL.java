/*
 * Stores a logo as a thumbnail address and an original address, which Gson fills from JSON.
 * Android carries it across components by parcelling both strings in a fixed order, thumbnail
 * first.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoURL implements Parcelable {

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("original")
    @Expose
    private String original;

    /**
     * This order must mirror writeToParcel; swapping the two reads would put the original address
     * into thumbnail.
     */
    protected LogoURL(Parcel in) {
        thumbnail = (String) in.readValue(String.class.getClassLoader());
        original = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Empty instance, for Gson or for callers that fill the fields with the setters.
     */
    public LogoURL() {
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each string, which is what lets readValue restore a
        // null field as null.
        dest.writeValue(thumbnail);
        dest.writeValue(original);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LogoURL> CREATOR = new Parcelable.Creator<LogoURL>() {
        @Override
        public LogoURL createFromParcel(Parcel in) {
            return new LogoURL(in);
        }

        @Override
        public LogoURL[] newArray(int size) {
            return new LogoURL[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }


}
