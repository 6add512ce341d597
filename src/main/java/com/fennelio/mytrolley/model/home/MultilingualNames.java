/*
 * Keeps one name in English and Arabic, read from the "en" and "ar" JSON keys, and moves it
 * between Android components as a Parcelable. Because toString yields the English text, the object
 * shows as its English name wherever it is turned into a string.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MultilingualNames implements Parcelable {
    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("ar")
    @Expose
    private String ar;

    /**
     * writeString and readString carry nulls through unchanged, and the read order (en, then ar)
     * matches writeToParcel.
     */
    protected MultilingualNames(Parcel in) {
        en = in.readString();
        ar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(en);
        dest.writeString(ar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultilingualNames> CREATOR = new Creator<MultilingualNames>() {
        @Override
        public MultilingualNames createFromParcel(Parcel in) {
            return new MultilingualNames(in);
        }

        @Override
        public MultilingualNames[] newArray(int size) {
            return new MultilingualNames[size];
        }
    };

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    /**
     * For example, an English value of "Apple" gives "Apple"; a null English name gives null.
     */
    @Override
    public String toString() {
        return en;
    }
}
