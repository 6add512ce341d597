/*
 * Holds two image URLs for a tutorial, a thumbnail and an original. Gson reads them from JSON, and
 * they are carried inside TutorialDatum's Parcel. Both strings go out through writeValue and come
 * back through readValue in the same order, thumbnail first.
 */
package com.fennelio.mytrolley.model.tutorials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TutorialsImageURL implements Parcelable {

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("original")
    @Expose
    private String original;
    /**
     * TutorialDatum's readValue call reaches this CREATOR to rebuild the object from its parcelled
     * form.
     */
    public final static Parcelable.Creator<TutorialsImageURL> CREATOR = new Creator<TutorialsImageURL>() {


        @SuppressWarnings({
                "unchecked"
        })
        public TutorialsImageURL createFromParcel(Parcel in) {
            return new TutorialsImageURL(in);
        }

        public TutorialsImageURL[] newArray(int size) {
            return (new TutorialsImageURL[size]);
        }

    }
            ;

    protected TutorialsImageURL(Parcel in) {
        // Each readValue yields the String that writeToParcel wrote, or null if a null was
        // written, so a missing URL stays null.
        this.thumbnail = ((String) in.readValue((String.class.getClassLoader())));
        this.original = ((String) in.readValue((String.class.getClassLoader())));
    }

    public TutorialsImageURL() {
    }

    /**
     * @return The thumbnail
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * @param thumbnail The thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * @return The original
     */
    public String getOriginal() {
        return original;
    }

    /**
     * @param original The original
     */
    public void setOriginal(String original) {
        this.original = original;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(thumbnail);
        dest.writeValue(original);
    }

    public int describeContents() {
        return 0;
    }

}
