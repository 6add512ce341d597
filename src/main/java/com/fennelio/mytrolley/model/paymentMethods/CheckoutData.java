/*
 * Wraps the single "id" value so Gson can parse it and components can pass it as a Parcelable.
 * That one string is the whole Parcel format, so a null id round-trips as null.
 */
package com.fennelio.mytrolley.model.paymentMethods;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckoutData implements Parcelable {
    @Expose
    @SerializedName("id")
    String strID;

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public static final Creator<CheckoutData> CREATOR = new Creator<CheckoutData>() {
        @Override
        public CheckoutData createFromParcel(Parcel in) {
            return new CheckoutData(in);
        }

        @Override
        public CheckoutData[] newArray(int size) {
            return new CheckoutData[size];
        }
    };

    /**
     * This is the only constructor and it is protected, so outside the package instances are
     * rebuilt through CREATOR.
     */
    protected CheckoutData(Parcel in) {
        strID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strID);
    }
}
