/*
 * Holds the thumbnail and original addresses of a restaurant logo, with the same layout as
 * ImageURL. Gson fills both strings, and the Parcel form is thumbnail then original, each written
 * with writeValue and its type tag. Changing the order on only one side would swap the two URLs
 * after unparcelling.
 */
package com.fennelio.mytrolley.model.restronDetails;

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
     * Each readValue result is cast back to String, and a null written on the other side comes
     * back as null, not as an empty string.
     */
    protected LogoURL(Parcel in) {
        this.thumbnail = (String) in.readValue(String.class.getClassLoader());
        this.original = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<LogoURL> CREATOR = new Creator<LogoURL>() {
        @Override
        public LogoURL createFromParcel(Parcel in) {
            return new LogoURL(in);
        }

        @Override
        public LogoURL[] newArray(int size) {
            return new LogoURL[size];
        }
    };

    public LogoURL() {}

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
