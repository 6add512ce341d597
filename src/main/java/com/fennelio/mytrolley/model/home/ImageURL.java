/*
 * Holds a thumbnail and an original image address that Gson reads from the "thumbnail" and
 * "original" JSON keys. As a Parcelable it lets Android pass the pair between components. The
 * parcel constructor reads values in the same order writeToParcel writes them, and CREATOR is the
 * hook the platform uses to rebuild instances.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageURL implements Parcelable {

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("original")
    @Expose
    private String original;

    /**
     * Reads thumbnail then original. writeValue tags each value with its type, so a null written
     * there comes back here as null.
     */
    protected ImageURL(Parcel in) {
        thumbnail = (String) in.readValue(String.class.getClassLoader());
        original = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Lets Gson or a caller build an empty instance and fill it through the setters.
     */
    public ImageURL() {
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
        dest.writeValue(thumbnail);
        dest.writeValue(original);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ImageURL> CREATOR = new Parcelable.Creator<ImageURL>() {
        @Override
        public ImageURL createFromParcel(Parcel in) {
            return new ImageURL(in);
        }

        @Override
        public ImageURL[] newArray(int size) {
            return new ImageURL[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are held.
        return 0;
    }



}
