/*
 * Holds the thumbnail and original addresses of a restaurant image, parsed by Gson and passed on
 * as a Parcelable. Each string goes through writeValue, which prefixes a type tag, and is read
 * back with readValue. The order must stay thumbnail first, then original.
 */
package com.fennelio.mytrolley.model.restronDetails;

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
     * readValue returns Object, hence the casts. A null written by writeValue comes back as null,
     * so either URL may be absent after unparcelling.
     */
    protected ImageURL(Parcel in) {
        this.thumbnail = (String) in.readValue(String.class.getClassLoader());
        this.original = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<ImageURL> CREATOR = new Creator<ImageURL>() {
        @Override
        public ImageURL createFromParcel(Parcel in) {
            return new ImageURL(in);
        }

        @Override
        public ImageURL[] newArray(int size) {
            return new ImageURL[size];
        }
    };

    public ImageURL() {}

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(thumbnail);
        dest.writeValue(original);
    }
}
